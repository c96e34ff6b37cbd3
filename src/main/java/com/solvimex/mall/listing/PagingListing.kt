package com.solvimex.mall.listing

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Data class that is necessary for a UI to show a listing and interact w/ it.
 */
data class PagingListing<T>(
        /**
         * the LiveData of paged lists for the UI to observe
         */
        val pagedList: LiveData<PagedList<T>>,
        /**
         * represents the network request status to show to the user
         */
        val networkState: LiveData<LoadState>,
        /**
         * represents the refresh status to show to the user. Separate from networkState, this
         * value is importantly only when refresh is requested.
         */
        val refreshState: LiveData<LoadState>,
        /**
         * refreshes the whole data and fetches it from scratch.
         */
        val refresh: () -> Unit,
        /**
         * retries any failed requests.
         */
        val retry: () -> Unit,
        /**
         * 是否有下一页
         */
        val hasMoreData: LiveData<Boolean>
) {
    /**
     * Printed under the name Listing. Equality compares the LiveData and lambda references, so two
     * listings are equal only when built from the same objects.
     */
    override fun toString(): String =
            "Listing(pagedList=$pagedList, networkState=$networkState, refreshState=$refreshState, refresh=$refresh, retry=$retry, hasMoreData=$hasMoreData)"
}
