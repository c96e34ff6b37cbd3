/*
 * Inflates the freeze cash-back row layout, gives it list layout params that fill the width and
 * wrap the height, and wraps it in a CashBackViewHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.bx.mall.R

class FreezeCashBackHolderFactory {

    fun create(context: Context): CashBackViewHolder {
        val view = View.inflate(context, R.layout.item_freeze_cash_back, null)
        view.layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT
        )
        return CashBackViewHolder(view)
    }
}
