/*
 * Header row for a red-packet list: two figures in the shared typeface, set through
 * setMoneyAndAmount, and a rule link that opens RuleFragment with argument 2. create inflates the
 * layout and gives the root full-width, wrap-height list params.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.account.fragment.RuleFragment

class MyRedPacketTopHolder private constructor(view: View) : BaseViewHolder<RedPacketBean>(view) {

    private val tvMoney: TextView = view.findViewById(R.id.tv_money)
    private val tvAmount: TextView = view.findViewById(R.id.tv_amount)
    private val tvUnit: TextView = view.findViewById(R.id.tv_unit)
    private val tvRule: TextView = view.findViewById(R.id.tv_rule)

    init {
        tvMoney.typeface = ResourceCache.getTypeface()
        tvAmount.typeface = ResourceCache.getTypeface()
        tvUnit.typeface = ResourceCache.getTypeface()

        tvRule.setOnClickListener(RedPacketRuleClick)
    }

    /**
     * Sets both figures directly instead of through bind; a null argument clears that text.
     */
    fun setMoneyAndAmount(money: String?, amount: String?) {
        tvMoney.text = money
        tvAmount.text = amount
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: RedPacketBean) {
    }

    /**
     * The listener keeps no state, so one object serves every holder.
     */
    object RedPacketRuleClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(RuleFragment.newInstance(2))
    }

    companion object MyRedPacketTopHolderFactory {
        fun create(context: Context): MyRedPacketTopHolder {
            val itemView = View.inflate(context, R.layout.item_my_red_packet_top, null)
            // Needed because inflating with a null parent leaves the root without layout params
            // for the list.
            itemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            return MyRedPacketTopHolder(itemView)
        }
    }
}
