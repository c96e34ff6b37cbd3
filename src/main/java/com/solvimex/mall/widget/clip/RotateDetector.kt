/*
 * Reports two-finger rotation as the change in angle of the line from pointer 0 to pointer 1
 * between successive events. lastAngle holds the previous angle and is cleared whenever fewer than
 * two pointers are down or a pointer lifts. The first event after that therefore only sets a
 * baseline.
 */
package com.solvimex.mall.widget.clip

import android.content.Context
import android.view.MotionEvent
import kotlin.math.atan2

/**
 * Two-finger rotation: angle is the change, in degrees, of the line through both fingers since the
 * previous event.
 */
class RotateDetector(context: Context, private val listener: SimpleListener) {

    var angle = 0f
        private set
    private var lastAngle: Float? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount < 2 || event.actionMasked == MotionEvent.ACTION_POINTER_UP
            || event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            lastAngle = null
            return true
        }
        // Screen y grows downward, so pointer 1 at (100, 0) relative to pointer 0 gives 0 degrees
        // and at (0, 100) gives 90. Moving between these two events reports angle 90.
        val current = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(),
            (event.getX(1) - event.getX(0)).toDouble())).toFloat()
        lastAngle?.let {
            angle = current - it
            listener.onRotate(this)
        }
        lastAngle = current
        return true
    }

    open class SimpleListener {
        open fun onRotate(detector: RotateDetector): Boolean = false
    }
}
