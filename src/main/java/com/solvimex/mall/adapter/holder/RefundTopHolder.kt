/*
 * Shows the summary header of a refund. The inflated item_refund_detail_top views are looked up
 * once, and init gives the money views the shared typeface. bind then fills the state text, refuse
 * reason, a time and the amount from an OrderRefundBean.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.OrderRefundBean
import com.solvimex.mall.util.DateUtilsHolder

class RefundTopHolder private constructor(view: View) : BaseViewHolder<OrderRefundBean>(view) {

    companion object RefundTopHolderFactory {

        fun create(context: Context): RefundTopHolder {
            return RefundTopHolder(
                View.inflate(context, R.layout.item_refund_detail_top, null)
            )
        }
    }

    private val stateText: TextView =
        itemView.findViewById(R.id.tv_refund_state)
    private val refuseReasonText =
        itemView.findViewById<TextView>(R.id.tv_refund_refuse_reason)
    private val replyTime = itemView.findViewById<TextView>(R.id.tv_refund_reply_time)
    private val moneyText =
        itemView.findViewById<TextView>(R.id.tv_refund_money)

    init {
        // The unit view is only styled here, so it is looked up inline rather than kept as a
        // field.
        itemView.findViewById<TextView>(R.id.tv_refund_money_unit).typeface = ResourceCache.typeface
        moneyText.typeface = ResourceCache.typeface
    }


    override fun bind(item: OrderRefundBean) {
        stateText.text = item.getStateText()
        var visible = false
        // An empty reason hides the view but leaves its previous text.
        if (!TextUtils.isEmpty(item.refuseReason)) {
            refuseReasonText.text = item.refuseReason
            visible = true
        }
        refuseReasonText.visibility = if (visible) View.VISIBLE else View.GONE
        // refundState 2 shows the creation time c_time; every other state shows reply_time.
        val replyTimeStr = if (item.refundState == 2) {
            item.c_time
        } else {
            item.reply_time
        }
        replyTime.text = DateUtilsHolder.getDateString(replyTimeStr)
        moneyText.text = item.customMoney
    }
}
