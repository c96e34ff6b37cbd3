/*
 * Loads the tab list for an optional category and exposes it, together with network and refresh
 * states, as LiveData. loadTabs sets both states to loading and requests a TabListRequest through
 * PrefixUrlStore. It then either marks both states successful and posts the tab list, or posts the
 * same error to both. Updates use postValue, so callers can run on any thread.
 */
package com.solvimex.mall.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.TabBean
import com.solvimex.mall.entity.request.TabListRequest
import com.solvimex.mall.entity.response.TabListResponse
import com.solvimex.mall.listing.LoadState

class TabViewModel(private val categoryId: Int? = null) : ViewModel() {

    companion object {

        /**
         * As with any provider-cached model, the first categoryId used for a fragment sticks:
         * later calls get that same instance whatever id they pass.
         */
        fun obtainViewModel(fragment: Fragment, categoryId: Int? = null) : TabViewModel {
            return ViewModelProviders.of(fragment, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return TabViewModel(categoryId) as T
                }
            }).get(TabViewModel::class.java)
        }
    }

    private val tabs = MutableLiveData<List<TabBean>>()
    private val networkState = MutableLiveData<LoadState>()
    private val refreshState = MutableLiveData<LoadState>()

    fun getTabs() = tabs

    fun getNetworkState() = networkState

    fun getRefreshState() = refreshState

    fun loadTabs() {
        getNetworkState().postValue(LoadState.loading())
        getRefreshState().postValue(LoadState.loading())
        // A null categoryId, the default, is passed unchanged into TabListRequest.
        PrefixUrlStore.request(TabListRequest(categoryId), TabListResponse::class.java, {
            getNetworkState().postValue(LoadState.success())
            getRefreshState().postValue(LoadState.success())
            getTabs().postValue(it.data)
        }, {
            getNetworkState().postValue(LoadState.error(it))
            getRefreshState().postValue(LoadState.error(it))
        })
    }

    /**
     * Reload only calls loadTabs again; tabs are not cleared first, so the old list stays posted
     * until the new one arrives.
     */
    fun reload() {
        loadTabs()
    }
}
