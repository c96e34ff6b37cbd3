/*
 * Binds the generic search screen to goods: the "goods" type keys both the SearchRequest and the
 * search history, results parse as GoodsListResponse, and rows render through HomeAdapter.
 */
package com.solvimex.mall.search

import com.solvimex.mall.adapter.HomeAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.response.GoodsListResponse

class GoodsSearchFragment: SearchFragment<GoodsBean, GoodsListResponse, BaseViewHolder<GoodsBean>, BasePagedAdapter<GoodsBean, BaseViewHolder<GoodsBean>>>("goods") {

    //BaseListFragment
    override fun getResponseClass(): Class<GoodsListResponse> = GoodsListResponse::class.java

    //BaseListFragment
    override fun createAdapter(): HomeAdapter = HomeAdapter()
}
