/*
 * Wraps an OrderGoodsItemView built in code in a holder and forwards binding to that view.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context

import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.view.OrderGoodsItemView

class OrderGoodsViewHolder private constructor(view: OrderGoodsItemView) : BaseViewHolder<OrderGoodsBean>(view) {
    /**
     * The safe cast makes bind do nothing if itemView is not an OrderGoodsItemView.
     */
    override fun bind(item: OrderGoodsBean) {
        (itemView as? OrderGoodsItemView)?.bind(item)
    }

    companion object OrderGoodsViewHolderFactory {
        /**
         * Lets callers write OrderGoodsViewHolder(context).
         */
        operator fun invoke(context: Context): OrderGoodsViewHolder {
            return OrderGoodsViewHolder(
                OrderGoodsItemView(context)
            )
        }
    }
}
