/*
 * Lets the user drag the FloatingActionButton child around inside this ConstraintLayout and, on
 * release, slides it to the nearer left or right edge. Touch events go from onInterceptTouchEvent
 * and onTouchEvent into a ViewDragHelper. Its DragCallback captures only the button and clamps it
 * to the padded bounds. computeScroll then drives the release slide frame by frame. The button is
 * found in onFinishInflate, so hit tests and drags rely on inflation having finished.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.max
import kotlin.math.min

/**
 * 可拖动layout
 */
class DragLayout : ConstraintLayout {

    private lateinit var button: FloatingActionButton
    private lateinit var dragHelper: ViewDragHelper
    private val callback = DragCallback(this)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDragHelper()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initDragHelper()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Requires at least one FloatingActionButton among the inflated children, since first
        // throws NoSuchElementException otherwise; only the first one found becomes draggable.
        button = (0 until childCount).map(::getChildAt).first { it is FloatingActionButton } as FloatingActionButton
    }

    private fun initDragHelper() {
        // A sensitivity of 1f leaves the helper's normal touch slop unscaled.
        dragHelper = ViewDragHelper.create(this, 1f, callback)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        var coveredByView = false

        // A press on the button is fed straight to the helper so it records where a drag would
        // start, while the layout itself does not intercept yet and the button still gets the
        // press; later events of the gesture skip this branch and go to shouldInterceptTouchEvent.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            val child = findChildAt(event.x.toInt(), event.y.toInt())
            coveredByView = child != null && child == button
        }

        if (coveredByView) {
            dragHelper.processTouchEvent(event)
            return super.onInterceptTouchEvent(event)
        }
        return dragHelper.shouldInterceptTouchEvent(event)
    }

    fun findChildAt(x: Int, y: Int): View? {
        // The hit test checks only the button and uses half-open bounds, so a button spanning x
        // 100 to 250 returns null for x = 250.
        if (x < button.left || x >= button.right || y < button.top || y >= button.bottom) {
            return null
        }
        return button
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the final up.
        dragHelper.processTouchEvent(event!!)
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each call advances the slide started in onViewReleased by one step; posting another
        // frame while it reports more to do keeps the animation running until it settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private class DragCallback(private val layout: DragLayout) : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child == layout.button
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val leftBound = layout.paddingLeft
            // With width 1080, child width 150 and padding 20, the allowed left range is 20 to
            // 910, so a drag to -5 is held at 20.
            val rightBound = layout.width - child.width - layout.paddingLeft
            return min(max(left, leftBound), rightBound)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val topBound = layout.paddingTop
            val bottomBound = layout.height - child.height - layout.paddingTop
            return min(max(top, topBound), bottomBound)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            if (releasedChild == layout.button) {
                // The button snaps by its left edge against the layout's midpoint: with width
                // 1080, left 600 slides to the right edge and left 300 slides to x 0, keeping the
                // current top either way.
                if (releasedChild.left >= layout.width / 2) {
                    layout.dragHelper
                            .smoothSlideViewTo(releasedChild, layout.width - releasedChild.width, releasedChild.top)
                } else {
                    layout.dragHelper
                            .smoothSlideViewTo(releasedChild, 0, releasedChild.top)
                }
                ViewCompat.postInvalidateOnAnimation(layout)
            }
        }
    }

}
