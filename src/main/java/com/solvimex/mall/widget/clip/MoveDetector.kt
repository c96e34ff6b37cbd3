/*
 * Turns a one-finger drag into per-event deltas. DOWN records the start point. Each qualifying
 * MOVE stores the step in delta, advances last and calls the listener. A second finger, UP or
 * CANCEL stops reporting until the next DOWN.
 */
package com.solvimex.mall.widget.clip

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent

/**
 * One-finger drag: delta is the movement since the previous event. A second finger ends the drag
 * until all fingers are lifted.
 */
class MoveDetector(context: Context, private val listener: SimpleListener) {

    val delta = PointF()
    private val last = PointF()
    private var moving = false

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                last.set(event.x, event.y)
                moving = true
            }
            MotionEvent.ACTION_POINTER_DOWN -> moving = false
            // moving stays false after POINTER_DOWN, so lifting back to one finger does not resume
            // the drag. For example, last (10, 20) and a move to (14, 17) give delta (4, -3).
            MotionEvent.ACTION_MOVE -> if (moving && event.pointerCount == 1) {
                delta.set(event.x - last.x, event.y - last.y)
                last.set(event.x, event.y)
                listener.onMove(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> moving = false
        }
        // Returns true for every action, including the ones it ignores.
        return true
    }

    open class SimpleListener {
        open fun onMove(detector: MoveDetector): Boolean = false
    }
}
