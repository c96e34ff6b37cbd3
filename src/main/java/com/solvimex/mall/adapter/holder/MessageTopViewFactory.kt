/*
 * Inflates the logistics top view and gives it list layout params, full width with wrapped height,
 * because inflating with no parent leaves none; then wraps it in OrderWaybillHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.AbsListView

import com.bx.mall.R

class MessageTopViewFactory {

    fun createTopView(context: Context): OrderWaybillHolder {
        var view = View.inflate(context, R.layout.item_logistics_info_top, null)
        val lp = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        view.layoutParams = lp
        return OrderWaybillHolder(view)
    }

}
