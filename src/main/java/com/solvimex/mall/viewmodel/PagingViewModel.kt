package com.solvimex.mall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.paging.LoadState
import com.solvimex.mall.paging.PagingListing
import com.solvimex.mall.paging.PagingRepository

/**
 * Builds one paged listing at construction. The request, clazz and pageSize are used only here, so
 * changing any of them needs a new view model.
 */
class PagingViewModel<Bean, Request : BasePageListRequest, Response : CommonListResponse<Bean>>(
    request: Request, clazz: Class<Response>, pageSize: Int) : ViewModel() {

    private val pagingRepository = PagingRepository<Bean, Request, Response>()
    private val listing: PagingListing<Bean> = pagingRepository.createListing(request, clazz, pageSize)
    private val pagedList: LiveData<PagedList<Bean>> = listing.pagedList()
    private val loading: LiveData<Boolean> = listing.loading()
    private val networkState: LiveData<LoadState> = listing.networkState()
    private val refreshState: LiveData<LoadState> = listing.refreshState()

    fun getPagedList() = pagedList

    fun getLoading() = loading

    fun getNetworkState() = networkState

    fun getRefreshState() = refreshState

    /**
     * listing.retry() returns a callback, and it is run at once here.
     */
    fun retry() {
        listing.retry().invoke()
    }
}
