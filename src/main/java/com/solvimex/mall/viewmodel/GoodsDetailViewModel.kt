/*
 * Holds one goods item's detail for a fragment. load marks both network and refresh states as
 * loading, then sends a GoodsDetailRequest for the id through PrefixUrlStore. On success it marks
 * both states successful and publishes the response data; on failure it publishes the same error
 * to both states. Every update uses postValue, so load can run on any thread and observers receive
 * values on the main thread.
 */
package com.solvimex.mall.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.request.GoodsDetailRequest
import com.solvimex.mall.entity.response.GoodsDetailResponse
import com.solvimex.mall.listing.LoadState

class GoodsDetailViewModel(id: String) : ViewModel() {

    companion object {

        /**
         * The factory ignores modelClass and always builds a GoodsDetailViewModel with the given
         * id. The provider keeps one instance per fragment, so a later call with a different id
         * returns the first instance.
         */
        fun obtainViewModel(fragment: Fragment, id: String) : GoodsDetailViewModel {
            return ViewModelProviders.of(fragment, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return GoodsDetailViewModel(id) as T
                }
            }).get(GoodsDetailViewModel::class.java)
        }
    }

    private val goodsId: String = id
    private val networkState = MutableLiveData<LoadState>()
    private val refreshState = MutableLiveData<LoadState>()
    private val goods = MutableLiveData<GoodsBean>()

    fun getNetworkState() = networkState

    fun getRefreshState() = refreshState

    fun getGoods() = goods

    fun load() {
        getNetworkState().postValue(LoadState.loading())
        getRefreshState().postValue(LoadState.loading())
        PrefixUrlStore.request(GoodsDetailRequest(goodsId), GoodsDetailResponse::class.java, {
            getNetworkState().postValue(LoadState.success())
            getRefreshState().postValue(LoadState.success())
            // Goods are published only on success; after an error, observers keep the last goods
            // value.
            getGoods().postValue(it.data)
        }, {
            getNetworkState().postValue(LoadState.error(it))
            getRefreshState().postValue(LoadState.error(it))
        })
    }
}
