/*
 * Header row for the cash-back list that shows an amount and two description lines chosen by a tab
 * number. Its content comes only from showTab, because bind is empty. The class is generic so the
 * same header can sit in an adapter of any item type.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceUtils

class CashBackTabHolder<T> private constructor(itemView: View) : BaseViewHolder<T>(itemView) {

    private val cashText: TextView = itemView.findViewById(R.id.tv_cash_back_tab_money)
    private val descText: TextView = itemView.findViewById(R.id.tv_desc)
    private val tabDescText: TextView = itemView.findViewById(R.id.tv_tab_desc)

    // Shows the amount and the descriptions of the given cash-back tab (1 to 4)
    fun showTab(money: String?, tab: Int) {
        // The number typeface is applied on every call; setting it again has no further effect.
        cashText.typeface = ResourceUtils.typeface
        cashText.text = money
        // A tab outside 1 to 4 matches no branch, so only the amount changes and both descriptions
        // keep whatever text they had before.
        when (tab) {
            1 -> {
                descText.text = "点击订单分享好友助力返现"
                tabDescText.text = "已申请返现"
            }
            2 -> {
                descText.text = "您的返现金额会在订单确认收货7天后解冻"
                tabDescText.text = "已结束返现"
            }
            3 -> {
                descText.text = "解冻金额是可以抵用现金的哟~"
                tabDescText.text = "已解冻返现"
            }
            4 -> {
                descText.text = "您已经提现的金额"
                tabDescText.text = "提现记录"
            }
        }
    }

    /**
     * bind does nothing, so the adapter must call showTab to fill this header.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(t: T) {
    }

    companion object {
        /**
         * T is not fixed here; the caller's adapter type decides it, for example
         * create<GoodsBean>(context).
         */
        fun <T> create(context: Context): CashBackTabHolder<T> {
            val itemView = View.inflate(context, R.layout.layout_cash_back_list_top, null)
            itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return CashBackTabHolder(itemView)
        }
    }
}
