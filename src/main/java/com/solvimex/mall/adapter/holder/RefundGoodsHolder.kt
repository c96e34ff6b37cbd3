/*
 * Shows one refunded goods item: the factory wraps a new OrderGoodsItemView as the row, and
 * bindGoods forwards an OrderGoodsBean to that view's own bind, doing nothing if the item view is
 * of another type.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.entity.bean.OrderRefundBean
import com.solvimex.mall.view.OrderGoodsItemView

class RefundGoodsHolder private constructor(view: OrderGoodsItemView) :
    BaseViewHolder<OrderRefundBean>(view) {

    companion object RefundGoodsHolderFactory {

        fun create(context: Context): RefundGoodsHolder {
            return RefundGoodsHolder(OrderGoodsItemView(context))
        }
    }

    fun bindGoods(item: OrderGoodsBean) {
        (itemView as? OrderGoodsItemView)?.bind(item)
    }

    override fun bind(item: OrderRefundBean) {
    }
}
