/*
 * Shows a refund record as a top row, then the order's goods rows, then one detail row per
 * OrderRefundBean. The top row binds the first refund bean, goods rows read goodsList, and detail
 * rows read the refund list offset past the goods. The list stays empty until both lists are
 * non-empty.
 */
package com.solvimex.mall.adapter

import android.content.Context
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.RefundDetailHolder
import com.solvimex.mall.adapter.holder.RefundGoodsHolder
import com.solvimex.mall.adapter.holder.RefundTopHolder
import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.entity.bean.OrderRefundBean

class OrderRefundAdapter : BaseListAdapter<OrderRefundBean, BaseViewHolder<OrderRefundBean>>() {

    companion object{
        private const val ITEM_TYPE_TOP = 0
        private const val ITEM_TYPE_GOODS = 1
        private const val ITEM_TYPE_DETAIL = 2
    }

    private var goodsList: List<OrderGoodsBean>? = null

    override fun bindHolder(holder: BaseViewHolder<OrderRefundBean>, position: Int) {
        // With 2 goods and 3 refund beans, position 0 is the top row and positions 1 and 2 read
        // goods 0 and 1. Positions 3 to 5 read refund beans 0 to 2, and true is passed only at
        // position 3.
        when (holder) {
            is RefundTopHolder -> holder.bind(getItem(0)!!)
            is RefundGoodsHolder -> holder.bindGoods(
                    goodsList!![position - 1]
            )
            is RefundDetailHolder -> holder.bindDetail(
                    getItem(position - goodsList!!.size - 1)!!,
                    position - goodsList!!.size - 1 == 0
            )
        }
    }

    /**
     * Sends no notify, so rows change only at the next refresh.
     */
    fun setGoodsList(list: List<OrderGoodsBean>?) {
        this.goodsList = list
    }


    override fun createViewHolder(content: Context, viewType: Int): BaseViewHolder<OrderRefundBean> {
        return when (viewType) {
            ITEM_TYPE_TOP -> RefundTopHolder.create(content)
            ITEM_TYPE_GOODS -> RefundGoodsHolder.create(content)
            else -> RefundDetailHolder.create(content)
        }
    }

    override fun getItemCount(): Int {
        return when {
            goodsList == null || goodsList!!.isEmpty() -> 0
            super.getItemCount() <= 0 -> 0
            else -> goodsList!!.size + super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> ITEM_TYPE_TOP
            position <= goodsList!!.size -> ITEM_TYPE_GOODS
            else -> ITEM_TYPE_DETAIL
        }
    }
}
