/*
 * Builds a PagingListing for one paged request. The factory makes a fresh ListingDataSource on
 * each invalidation, and LivePagedListBuilder turns it into LiveData of PagedList loaded on the
 * shared executor. The three state streams follow whichever source the factory posted last.
 */
package com.solvimex.mall.listing

import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.response.CommonListResponse
import com.solvimex.mall.listing.paging.ListingDataSourceFactory
import com.solvimex.mall.util.ExecutorProvider

/**
 * Repository implementation that returns a Listing that loads data directly from the network and uses the
 * Listing API's Paging mechanism for paging requested pages in memory.
 */
class PagingRepository<Bean : Any, Request : BasePageListRequest, Response : CommonListResponse<Bean>> {
    fun createListing(request: Request, clazz: Class<Response>, pageSize: Int): PagingListing<Bean> {
        val ds = ListingDataSourceFactory<Bean, Request, Response>(request, clazz)
        val pagedList = LivePagedListBuilder(ds, pageSize).setFetchExecutor(ExecutorProvider.HOLDER.executor).build()
        // switchMap re-subscribes each time create() posts a new source, so an invalidated
        // source's states stop reaching observers.
        val refreshState = Transformations.switchMap(ds.dataSources) { it.refreshState }
        val networkState = Transformations.switchMap(ds.dataSources) { it.networkState }
        val hasMoreData = Transformations.switchMap(ds.dataSources) { it.hasNextPage }
        // refresh and retry read dataSources.value, so both do nothing until the factory's posted
        // source has arrived.
        return PagingListing<Bean>(
                pagedList = pagedList,
                networkState = networkState,
                refreshState = refreshState,
                refresh = { ds.dataSources.value?.invalidate() },
                retry = { ds.dataSources.value?.retry() },
                hasMoreData = hasMoreData
        )
    }
}
