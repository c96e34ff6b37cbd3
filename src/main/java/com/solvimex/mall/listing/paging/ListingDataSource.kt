package com.solvimex.mall.listing.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.listing.LoadState
import com.solvimex.mall.util.ExecutorProvider

/**
 * Page numbers start at 1.
 */
const val FIRST_PAGE = 1

/**
 * A page-keyed data source that loads pages by page number.
 */
class ListingDataSource<Bean : Any, Request : BasePageListRequest, Response : CommonListResponse<Bean>>(
        private val request: Request,
        private val clazz: Class<Response>
) : PageKeyedDataSource<Int, Bean>() {

    /**
     * LiveData of LoadState for the network request state.
     */
    val networkState = MutableLiveData<LoadState>()

    /**
     * LiveData of LoadState for the initial load state.
     */
    val refreshState = MutableLiveData<LoadState>()

    /**
     * 是否有下一页
     */
    val hasNextPage = MutableLiveData<Boolean>()


    /**
     * Keeps the action that loads the list again after the last failed request.
     */
    private var retryAction: (() -> Unit)? = null

    init {
        // Assume more pages until a load returns fewer items than requested.
        hasNextPage.postValue(true)
    }

    /**
     * Retries any failed requests.
     */
    fun retry() {
        // The action is cleared before it runs, so a second retry call cannot send the same
        // request twice; a new failure stores a fresh action.
        val prevRetry = retryAction
        retryAction = null
        prevRetry?.let {
            ExecutorProvider.HOLDER.executor.execute { it.invoke() }
        }
    }

    //加载初始数据
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Bean>) {
        // Page, size and uid are written into the shared request object before every call.
        request.p = FIRST_PAGE
        request.n = params.requestedLoadSize
        networkState.postValue(LoadState.running())
        refreshState.postValue(LoadState.running())
        request.uid = AppSession.uid
        ApiClient.request<Response>(
                request,
                clazz,
                {
                    networkState.postValue(LoadState.success())
                    refreshState.postValue(LoadState.success())
                    retryAction = null
                    val data = it.data
                    // A short page marks the end: 20 requested and 12 returned gives no next key.
                    val isMore = data != null && data.size >= params.requestedLoadSize
                    hasNextPage.postValue(isMore)
                    // The initial load spans three pages' worth of items, so the next key skips to
                    // page 4.
                    callback.onResult(data ?: listOf(), 0, if (isMore) FIRST_PAGE + 3 else null)
                },
                {
                    //加载失败，返回空数据
                    callback.onResult(listOf(), 0, null)
                    // The callback has had its result, so retry loads the list again through a
                    // fresh source.
                    retryAction = {
                        invalidate()
                    }
                    val error = LoadState.failed(it)
                    networkState.postValue(error)
                    refreshState.postValue(error)
                })
    }

    //加载下一页
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Bean>) {
        // The initial true is posted, so it may not have arrived yet on this thread.
        if (hasNextPage.value == false) return
        request.p = params.key
        request.n = params.requestedLoadSize
        networkState.postValue(LoadState.running())
        ApiClient.request<Response>(
                request,
                clazz,
                {
                    networkState.postValue(LoadState.success())
                    retryAction = null
                    val data = it.data
                    val isMore = data != null && data.size >= params.requestedLoadSize
                    hasNextPage.postValue(isMore)
                    // The next key follows the page just loaded, so page 4 leads to 5.
                    callback.onResult(data ?: listOf(), if (isMore) request.p + 1 else null)
                },
                {
                    //加载失败，返回空数据
                    callback.onResult(listOf(), null)
                    retryAction = {
                        invalidate()
                    }
                    val error = LoadState.failed(it)
                    networkState.postValue(error)
                })
    }

    /**
     * Pages are only appended; nothing is ever loaded before the first page.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Bean>) {
    }
}
