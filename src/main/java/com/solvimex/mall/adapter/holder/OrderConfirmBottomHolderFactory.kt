/*
 * A plain class rather than a companion, so callers need an instance; it inflates the
 * order-confirm bottom layout, gives it full-width, wrap-height list params and wraps it in an
 * OrderConfirmBottomHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.bx.mall.R

class OrderConfirmBottomHolderFactory {

    fun create(context: Context): OrderConfirmBottomHolder {
        val itemView = View.inflate(context, R.layout.item_order_confirm_bottom, null)
        itemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        return OrderConfirmBottomHolder(itemView)
    }

}
