package com.solvimex.mall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.listing.LoadState
import com.solvimex.mall.listing.PagingListing
import com.solvimex.mall.listing.PagingRepository

/**
 * Builds one paged listing at construction. The request, clazz and pageSize are used only here, so
 * changing any of them needs a new view model.
 */
class PagingViewModel<Bean : Any, Request : BasePageListRequest, Response : CommonListResponse<Bean>>(
    request: Request, clazz: Class<Response>, pageSize: Int) : ViewModel() {

    private val pagingRepository = PagingRepository<Bean, Request, Response>()
    private val listing: PagingListing<Bean> = pagingRepository.createListing(request, clazz, pageSize)
    val pagedList: LiveData<PagedList<Bean>> = listing.pagedList
    val hasMoreData: LiveData<Boolean> = listing.hasMoreData
    val networkState: LiveData<LoadState> = listing.networkState
    val refreshState: LiveData<LoadState> = listing.refreshState

    /**
     * After a failed request, loads the list again from the first page; does nothing after a
     * successful load.
     */
    fun retry() {
        listing.retry()
    }

    /**
     * Loads the list again from the first page.
     */
    fun refresh() {
        listing.refresh()
    }
}
