package com.solvimex.mall.widget.drag.helper

import android.view.View

/**
 * What a [DragHelper] asks and tells its owner. Unlike ViewDragHelper's callback, the helper never
 * moves the child itself: onViewPositionChanged only reports the finger's movement.
 */
abstract class DragHelperCallback {
    /** False turns dragging off altogether. */
    open fun isDraggable(): Boolean = true

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    /** left and top are the child's current position; dx and dy the finger's move since the last call. */
    open fun onViewPositionChanged(changedView: View?, left: Int, top: Int, dx: Int, dy: Int) {}

    /** The finger left the screen; the velocities are in pixels per second. */
    open fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {}

    /** A child with no range on either axis is never dragged. */
    open fun getViewHorizontalDragRange(child: View): Int = 0

    open fun getViewVerticalDragRange(child: View): Int = 0
}
