/*
 * The top row of a payment-success list, with two text buttons that each post an app event. One
 * posts CheckOrderEvent and the other posts KeepShoppingEvent; whatever listens to those events
 * decides where to go. bind ignores its item, so this row shows the same thing in every bind. The
 * click listeners are singleton objects because they need no state from the holder.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.event.CheckOrderEvent
import com.solvimex.mall.entity.event.KeepShoppingEvent

class PaymentSuccessHolder private constructor(view: View) : BaseViewHolder<GoodsBean>(view) {

    companion object PaymentSuccessHolderFactory {

        fun createPaymentSuccessHolder(context: Context): PaymentSuccessHolder {
            val v = View.inflate(context, R.layout.item_payment_success_top, null)
            // Full width and content height as AbsListView params, so the row fits an
            // AbsListView-based list.
            val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            v.layoutParams = layoutParams
            return PaymentSuccessHolder(v)
        }
    }

    private val checkOrderText = itemView.findViewById<TextView>(R.id.tv_check_order)
    private val shoppingText = itemView.findViewById<TextView>(R.id.tv_shopping)

    init {
        checkOrderText.setOnClickListener(CheckOrderClickListener)
        shoppingText.setOnClickListener(KeepShoppingClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: GoodsBean) {

    }

    /**
     * A single object is shared by every instance of this holder.
     */
    private object CheckOrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event carries no data from the row.
            CheckOrderEvent.post()
        }
    }

    private object KeepShoppingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            KeepShoppingEvent.post()
        }
    }
}
