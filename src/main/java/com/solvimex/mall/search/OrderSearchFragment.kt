/*
 * Binds the generic search screen to orders: the "order" type keys both the SearchRequest and the
 * search history, results parse as OrderListResponse, and each row is drawn by OrderSimpleAdapter.
 */
package com.solvimex.mall.search

import com.solvimex.mall.adapter.OrderSimpleAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.response.OrderListResponse

class OrderSearchFragment: SearchFragment<OrderSimpleBean, OrderListResponse, BaseViewHolder<OrderSimpleBean>, BasePagedAdapter<OrderSimpleBean, BaseViewHolder<OrderSimpleBean>>>("order") {

    //BaseListFragment
    override fun getResponseClass(): Class<OrderListResponse> = OrderListResponse::class.java

    //BaseListFragment
    override fun createAdapter(): OrderSimpleAdapter = OrderSimpleAdapter()
}
