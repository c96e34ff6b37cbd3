/*
 * A FrameLayout cell for one sign-in day, holding a day label and an icon. bind sets the label
 * from a zero-based position and applies the selected flag. applySelected can later toggle
 * selection on both children without rebinding the label.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache

class SignRewardItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val dayText: TextView
    private val iconView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val view = inflate(context, R.layout.view_sign_reward_item, this)
        dayText = view.findViewById(R.id.tv_text)
        iconView = view.findViewById(R.id.iv_icon)
        setBackgroundResource(R.drawable.bg_f8_round_corner_2)
    }

    fun bind(position: Int, selected: Boolean) {
        // Position is zero-based, so position 0 formats sign_days with 1.
        dayText.text = ResourceCache.getString(R.string.sign_days, position + 1)
        applySelected(selected)
    }

    fun applySelected(selected: Boolean) {
        iconView.isSelected = selected
        dayText.isSelected = selected
    }
}
