/*
 * Sets up a paged list of proxy orders by filling in the list base class's hooks with a new
 * OrderProxyListRequest, a ProxyOrderAdapter, the response class, a title and an empty state. The
 * fragment holds no fields, so each object is created afresh whenever a hook runs.
 */
package com.solvimex.mall.agent

import com.bx.mall.R
import com.solvimex.mall.adapter.ProxyOrderAdapter
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.OrderProxyBean
import com.solvimex.mall.entity.request.BasePageListRequest
import com.solvimex.mall.entity.request.OrderProxyListRequest
import com.solvimex.mall.entity.response.OrderProxyListResponse
import com.solvimex.mall.base.BaseListFragment
import com.solvimex.mall.ui.empty.EmptyStateFragment
import com.solvimex.mall.view.NavigationBar

/**
 *代理订单列表
 */
class OrderProxyListFragment : BaseListFragment<OrderProxyBean, BasePageListRequest, OrderProxyListResponse, BaseViewHolder<OrderProxyBean>, BasePagedAdapter<OrderProxyBean, BaseViewHolder<OrderProxyBean>>>() {
    /**
     * A new OrderProxyListRequest is built on every call. buildRequest holds no state.
     */
    override fun createRequest(): BasePageListRequest {
        return buildRequest()
    }

    /**
     * buildAdapter only returns a new ProxyOrderAdapter and does not touch any view.
     */
    override fun createAdapter(): BasePagedAdapter<OrderProxyBean, BaseViewHolder<OrderProxyBean>> {
        return buildAdapter()
    }

    /**
     * A null bar leaves the title unset.
     */
    override fun onNavigationBarReady(bar: NavigationBar?) {
        bar?.setTitleRes(R.string.title_order_proxy_list)
    }

    /**
     * Declared with the concrete OrderProxyListRequest type, narrower than createRequest's
     * BasePageListRequest.
     */
    fun buildRequest(): OrderProxyListRequest {
        return OrderProxyListRequest()
    }

    override fun getResponseClass(): Class<OrderProxyListResponse> {
        return OrderProxyListResponse::class.java
    }

    /**
     * Unlike ProxyFragment, this fragment does not keep its adapter in a field.
     */
    fun buildAdapter(): ProxyOrderAdapter {
        return ProxyOrderAdapter()
    }

    /**
     * Only msg is passed by name, so every other factory parameter keeps its default; the
     * commission list, by contrast, supplies its own image.
     */
    override fun createEmptyFragment(): EmptyStateFragment {
        return EmptyStateFragment.Factory.create(
            msg = ResourceCache.getString(R.string.tip_order_proxy_list_empty)
        )
    }
}
