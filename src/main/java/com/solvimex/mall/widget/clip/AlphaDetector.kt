package com.solvimex.mall.widget.clip

import android.content.Context
import android.view.MotionEvent

/**
 * One-finger vertical drag read as a transparency change: delta is the upward movement in pixels
 * since the previous event.
 */
class AlphaDetector(context: Context, private val listener: SimpleListener) {

    var delta = 0f
        private set
    private var lastY: Float? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1) {
                lastY?.let {
                    delta = it - event.y
                    listener.onAlpha(this)
                }
                lastY = event.y
            }
            else -> lastY = null
        }
        return true
    }

    open class SimpleListener {
        open fun onAlpha(detector: AlphaDetector): Boolean = false
    }
}
