/*
 * Paged list of OrderProxyBean rows, each shown with an OrderProxyViewHolder whatever the view
 * type. ProxyOrderDiffCallback decides by pay_time which rows in a new page match old ones.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.OrderProxyViewHolder
import com.solvimex.mall.entity.bean.OrderProxyBean

class ProxyOrderAdapter: BasePagedAdapter<OrderProxyBean, BaseViewHolder<OrderProxyBean>>(ProxyOrderDiffCallback()){

    override fun createViewHolder(content: Context, viewType: Int): BaseViewHolder<OrderProxyBean> {
        return createProxyViewHolder(content,viewType)
    }

    /**
     * Every view type gets an OrderProxyViewHolder.
     */
    protected open fun createProxyViewHolder(content: Context, viewType: Int):OrderProxyViewHolder{
        return OrderProxyViewHolder(content)
    }

}
