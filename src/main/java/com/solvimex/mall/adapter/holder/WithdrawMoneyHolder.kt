/*
 * Shows a withdrawal amount as the integer after a yuan sign, in the cached typeface. bindMoney
 * also sets the whole item's selected state, so the layout can mark the chosen amount.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache

class WithdrawMoneyHolder private constructor(view: View) : BaseViewHolder<Int>(view) {
    companion object {
        fun create(context: Context): WithdrawMoneyHolder {
            val view = View.inflate(context, R.layout.item_withdrawal_money, null)
            return WithdrawMoneyHolder(view)
        }
    }

    private val moneyText: TextView = itemView.findViewById(R.id.tv_money)

    init {
        moneyText.typeface = ResourceCache.typeface
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: Int) {
        moneyText.text = "￥ $item"
    }

    fun bindMoney(money: Int, current: Int, selected: Int) {
        moneyText.text = "￥ $money"
        // The item is selected only when the two values are equal; for example, current 2 with
        // selected 2 selects it. Any other value clears the flag, so a recycled view drops a stale
        // selection.
        itemView.isSelected = (current == selected)
    }
}
