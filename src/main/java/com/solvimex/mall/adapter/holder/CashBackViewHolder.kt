/*
 * Shows one cash-back history entry. The holder looks up its four text views once and gives the
 * two amount fields the shared typeface. Each bind fills the order number, the formatted time and
 * both amounts from the bean, and the companion lambda builds holders from item_history_cash_back.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.entity.bean.CashBackBean
import com.solvimex.mall.util.DateUtilsHolder

class CashBackViewHolder internal constructor(itemView: View) :
    BaseViewHolder<CashBackBean>(itemView) {
    private val tvOrderNumber = itemView.findViewById<TextView>(R.id.tv_order_number)
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvCashBackSuccess = itemView.findViewById<TextView>(R.id.tv_cash_back_success)
    private val tvCashBackAll = itemView.findViewById<TextView>(R.id.tv_cash_back_all)

    /**
     * The typeface is set once per holder rather than in bind, since it does not depend on the
     * item.
     */
    init {
        tvCashBackSuccess.typeface = ResourceUtils.typeface
        tvCashBackAll.typeface = ResourceUtils.typeface
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: CashBackBean) {
        tvOrderNumber.text = item.orderNumber
        tvTime.text = DateUtilsHolder[item.c_time]
        tvCashBackSuccess.text = "返现成功：${item.money}"
        tvCashBackAll.text = "全部成功：${item.cashbackCan}"
    }

    companion object {
        /**
         * Fits a (parent, viewType) creator signature, but only the parent's context is used and
         * viewType is ignored, so every view type gets the same holder.
         */
        val FreezeCashBackHolderFactory: (parent: ViewGroup, viewType: Int) -> CashBackViewHolder =
            { parent: ViewGroup, viewType: Int ->
                CashBackViewHolder(
                    View.inflate(parent.context, R.layout.item_history_cash_back, null)
                )
            }
    }


}
