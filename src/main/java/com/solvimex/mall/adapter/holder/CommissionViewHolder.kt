/*
 * Shows one commission record with the source user, the date, the amount prefixed with "+ ", and a
 * state text picked from commissionState. A refund sub-row appears only when refundMoney parses to
 * a positive number. The amount fonts are set once in init, while bind sets everything else each
 * time.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.CommissionRecordBean
import com.solvimex.mall.util.DateUtils

class CommissionViewHolder private constructor(view: View) : BaseViewHolder<CommissionRecordBean>(view) {

    companion object {

        fun create(context: Context): CommissionViewHolder {
            return CommissionViewHolder(View.inflate(context, R.layout.item_commission_record, null))
        }

    }

    private val nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
    private val timeView = itemView.findViewById<TextView>(R.id.tv_time)!!
    private val stateView = itemView.findViewById<TextView>(R.id.tv_state)!!
    private val moneyView = itemView.findViewById<TextView>(R.id.tv_money)!!
    private val refundView = itemView.findViewById<View>(R.id.cl_refund)!!
    private val refundMoneyView = itemView.findViewById<TextView>(R.id.tv_money_refund)!!


    init {
        moneyView.typeface = ResourceCache.typeface
        refundMoneyView.typeface = ResourceCache.typeface
    }


    @SuppressLint("SetTextI18n")
    override fun bind(bean: CommissionRecordBean) {
        nameView.text = bean.sourceUsername
        timeView.text = DateUtils.toDateString(bean.c_time)
        moneyView.text = "+ " + bean.money
        // Only commissionState 1 gets the first text. Every other value, including 0 or an unknown
        // code, gets the second.
        stateView.text = if (bean.commissionState == 1) "已到账" else "冻结中"

        val refundMoney = bean.refundMoney.toDoubleOrNull()
        if (refundMoney != null && refundMoney > 0) {
            refundMoneyView.text = "- " + refundMoney
            refundView.visibility = View.VISIBLE
        } else {
            refundView.visibility = View.GONE
        }
    }

}
