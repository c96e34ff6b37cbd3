/*
 * A TextView that styles itself once in init as an order-state button: 12 dp centered text in the
 * order-state color over a drawable background, at least 65×22 dp in size, with 9 dp side padding.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.util.DisplayUtils

class OrderStateButton(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val padding = DisplayUtils.dpToPx(9)
        minWidth = DisplayUtils.dpToPx(65)
        minHeight = DisplayUtils.dpToPx(22)
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(ResourceCache.getColor(R.color.color_order_state))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setBackgroundResource(R.drawable.bg_order_state)
        // Only left and right padding change; top and bottom keep their current values.
        setPadding(padding, paddingTop, padding, paddingBottom)
    }
}
