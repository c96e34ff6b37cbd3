/*
 * Wraps SwitchCompat so a SwitchListener hears onSwitchOn or onSwitchOff on each checked change.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch that reports its changes to a [SwitchListener].
 */
class SlideSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    fun setOnSwitchListener(listener: SwitchListener?) {
        // Replaces any earlier checked-change listener; a null listener leaves one that does
        // nothing.
        setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) listener?.onSwitchOn() else listener?.onSwitchOff()
        }
    }
}
