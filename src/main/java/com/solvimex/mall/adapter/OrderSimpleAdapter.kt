/*
 * Shows a paged list of simple orders, one OrderViewHolder per row.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BasePagedAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.OrderViewHolder
import com.solvimex.mall.entity.bean.OrderSimpleBean

class OrderSimpleAdapter : BasePagedAdapter<OrderSimpleBean, BaseViewHolder<OrderSimpleBean>>(OrderSimpleDiffCallback()) {

    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<OrderSimpleBean> {
        return createOrderSimpleViewHolder(context, viewType)
    }

    /**
     * viewType is ignored, so every row uses the same holder class whatever the base reports.
     */
    protected fun createOrderSimpleViewHolder(context: Context, viewType: Int): OrderViewHolder = OrderViewHolder(context)
}
