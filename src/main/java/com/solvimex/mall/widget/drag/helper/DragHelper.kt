/*
 * Tracks a drag on a child of parent and reports the finger's movement to a DragHelperCallback
 * without moving the child itself. DOWN captures the topmost child under the finger if the
 * callback agrees. MOVE starts the drag once raw movement passes the slop on an axis with a
 * positive range, then reports whole-pixel deltas. UP or CANCEL reports the velocity and resets.
 * shouldInterceptTouchEvent and processTouchEvent share all of this state.
 */
package com.solvimex.mall.widget.drag.helper

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A small ViewDragHelper for views that move themselves (by margins, for example): it captures the
 * child under the finger, reports raw screen deltas once the move passes the touch slop (scaled by
 * sensitivity), and reports the release with its velocity.
 */
class DragHelper private constructor(private val parent: ViewGroup, sensitivity: Float, private val callback: DragHelperCallback) {
    /**
     * A sensitivity above 1 shrinks the slop. For example, a scaled slop of 16 gives 8 at
     * sensitivity 2 and 32 at sensitivity 0.5.
     */
    private val touchSlop = (ViewConfiguration.get(parent.context).scaledTouchSlop * (1 / sensitivity)).toInt()
    private var capturedView: View? = null
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null

    companion object {
        fun create(parent: ViewGroup, sensitivity: Float, callback: DragHelperCallback) = DragHelper(parent, sensitivity, callback)
    }

    /** True once a drag has started, so the parent takes the rest of the gesture. */
    fun shouldInterceptTouchEvent(ev: MotionEvent): Boolean {
        processTouchEvent(ev)
        return dragging
    }

    fun processTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A DOWN that arrives while a view is still captured is ignored, keeping the
                // current capture.
                if (capturedView != null) return
                cancel()
                // Hit-testing uses view-local x and y against child bounds, while the drag itself
                // tracks rawX and rawY, so the child moving under the finger does not distort the
                // deltas.
                val child = findChildUnder(ev.x.toInt(), ev.y.toInt()) ?: return
                if (!callback.isDraggable() || !callback.tryCaptureView(child, ev.getPointerId(0))) return
                capturedView = child
                downX = ev.rawX
                downY = ev.rawY
                lastX = downX
                lastY = downY
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                val child = capturedView ?: return
                velocityTracker?.addMovement(ev)
                if (!dragging) {
                    val canX = callback.getViewHorizontalDragRange(child) > 0 && abs(ev.rawX - downX) > touchSlop
                    val canY = callback.getViewVerticalDragRange(child) > 0 && abs(ev.rawY - downY) > touchSlop
                    if (!canX && !canY) return
                    dragging = true
                }
                // Deltas are truncated to whole pixels, and lastX and lastY advance only by what
                // was reported, so fractions carry over. From lastX 100, a move to 100.6 reports
                // 0, then 101.2 reports 1 and lastX becomes 101.
                val dx = (ev.rawX - lastX).toInt()
                val dy = (ev.rawY - lastY).toInt()
                lastX += dx
                lastY += dy
                // left and top are read straight from the child, so they reflect whatever the
                // callback did with earlier deltas.
                if (dx != 0 || dy != 0) callback.onViewPositionChanged(child, child.left, child.top, dx, dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val child = capturedView
                // A release without a drag reaches no callback, but cancel below still clears the
                // capture and the tracker.
                if (child != null && dragging) {
                    velocityTracker?.addMovement(ev)
                    // Units of 1000 make the velocities pixels per second.
                    velocityTracker?.computeCurrentVelocity(1000)
                    callback.onViewReleased(child, velocityTracker?.xVelocity ?: 0f, velocityTracker?.yVelocity ?: 0f)
                }
                cancel()
            }
        }
    }

    private fun cancel() {
        capturedView = null
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun findChildUnder(x: Int, y: Int): View? {
        // Walks from the last child down, so the child drawn on top wins where children overlap.
        // Right and bottom edges are excluded.
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)
            if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) return child
        }
        return null
    }
}
