package com.solvimex.mall.listing.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse

/**
 * A simple data source factory which also provides a way to observe the last created data source.
 * This allows us to channel its network request status etc back to the UI.
 */
class ListingDataSourceFactory<Bean : Any, Request : BasePageListRequest, Response : CommonListResponse<Bean>>(
        private val request: Request,
        private val clazz: Class<Response>
) : DataSource.Factory<Int, Bean>() {

    /**
     * Holds the latest source so observers can follow its states; a new one arrives each time
     * invalidation makes Paging call create.
     */
    val dataSources = MutableLiveData<ListingDataSource<Bean, Request, Response>>()

    override fun create(): DataSource<Int, Bean> {
        val source = ListingDataSource<Bean, Request, Response>(request, clazz)
        // create runs on the fetch executor, not the main thread, so the value is posted and
        // reaches observers later.
        dataSources.postValue(source)
        return source
    }
}
