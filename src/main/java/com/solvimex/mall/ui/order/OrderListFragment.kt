/*
 * Lists orders on top of BaseListFragment, optionally filtered by one order state.
 * BaseListFragment is driven by the request, response, holder and adapter types given here. The
 * state comes from arguments set by OrderListFragmentFactory and is read again each time a request
 * is created.
 */
package com.solvimex.mall.ui.order

import com.bx.mall.R
import com.solvimex.mall.adapter.OrderSimpleAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.response.OrderListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

/**
 * 订单列表
 */
class OrderListFragment : BaseListFragment<OrderSimpleBean, OrderListRequest, OrderListResponse, BaseViewHolder<OrderSimpleBean>, OrderSimpleAdapter>() {

    companion object {
        val factory = OrderListFragmentFactory()
    }

    override fun getResponseClass(): Class<OrderListResponse>
            = OrderListResponse::class.java

    private var orderState = -1

    override fun createRequest(): OrderListRequest {
        // A missing key_state or null arguments keep the current value. For example, a fragment
        // from newInstance() with no state stays at -1 and requests with orderState null, while a
        // fragment built with state 3 requests 3.
        orderState = arguments?.getInt("key_state", orderState) ?: orderState
        return OrderListRequest(orderState = if(orderState == -1) null else orderState)
    }

    override fun createAdapter(): OrderSimpleAdapter {
        return OrderSimpleAdapter();
    }

    override fun onNavigationBarReady(bar: NavigationBar?) {
        removeFromParent(bar);
    }

    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(R.mipmap.ic_error_empty_order, "您还没有相关订单哦");
    }

    override fun refresh() {
        super.refresh()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
