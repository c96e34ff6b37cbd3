/*
 * Inflates one logistics trace row and wraps it in a LogisticsInfoHolder.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.bx.mall.R

/**
 * @Description 物流信息条目的创建者
 */

object LogisticsInfoFactory {

    fun create(context: Context): LogisticsInfoHolder {
        return LogisticsInfoHolder(
            View.inflate(context, R.layout.item_logistics_info, null)
                .apply {
                    // A null parent drops the layout root's params, so the row is given
                    // match-parent width and wrap-content height here.
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        )
    }
}
