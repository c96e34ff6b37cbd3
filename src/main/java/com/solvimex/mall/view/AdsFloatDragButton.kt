/*
 * A draggable floating button: a FrameLayout holding one 60dp ImageView, whose position lives
 * entirely in its own FrameLayout.LayoutParams margins. After the first pre-draw it places itself
 * near the bottom-right corner. A DragHelper then feeds touch moves into onViewPositionChanged,
 * which shifts the margins by the drag delta and clamps them to a box on screen. On release, a 200
 * ms animator slides leftMargin to the nearer side edge. Its layout params must be
 * FrameLayout.LayoutParams, because every step casts them to that type.
 */
package com.solvimex.mall.view

import android.content.Context
import android.animation.ValueAnimator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.widget.drag.helper.DragHelper
import com.solvimex.mall.widget.drag.helper.DragHelperCallback

class AdsFloatDragButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val buttonSize = DisplayUtilsHolder.dp(60)
    private val minTop = DisplayUtilsHolder.dp(110)
    /**
     * This is the largest top margin allowed: screen height less a 75dp bottom gap and the
     * button's own height, so the whole button stays above that gap.
     */
    private val maxTop = DisplayUtilsHolder.screenHeight() - DisplayUtilsHolder.dp(75) - buttonSize
    private val margin = DisplayUtilsHolder.dp(16)

    private val maxLeft = DisplayUtilsHolder.screenWidth() - margin - buttonSize
    /**
     * centerLeft is the left margin at which the button would sit centred horizontally; the
     * release snap compares against it.
     */
    private val centerLeft = DisplayUtilsHolder.screenWidth() / 2 - buttonSize / 2

    private val initialLeft = DisplayUtilsHolder.screenWidth() - margin - buttonSize
    private val initialTop = DisplayUtilsHolder.screenHeight() - DisplayUtilsHolder.dp(140) - buttonSize
    private var dragHelper : DragHelper? = null
    private val imageView : ImageView = ImageView(context)

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView, ViewGroup.LayoutParams(buttonSize, buttonSize))
        val viewTreeObserver = this.viewTreeObserver
        // The listener removes itself on its first call, so the initial placement runs once; that
        // placement runs through CommonUtils.runDelayed(100) and overwrites whatever margins the
        // parent set.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                CommonUtils.runDelayed(100) {
                    val layoutParams = this@AdsFloatDragButton.layoutParams as LayoutParams
                    layoutParams.topMargin = initialTop
                    layoutParams.leftMargin = initialLeft
                    this@AdsFloatDragButton.layoutParams = layoutParams
                }
                // The captured observer may have died since it was fetched, so the fallback
                // removes the listener through the view's current observer.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    this@AdsFloatDragButton.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
        initDragHelper()
    }

    private fun initDragHelper() {
        dragHelper = DragHelper.create(this, 1f, object : DragHelperCallback() {
            override fun isDraggable(): Boolean {
                return true
            }

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return true
            }

            override fun onViewPositionChanged(changedView: View?, left: Int, top: Int, dx: Int, dy: Int) {
                // Margins move by dx and dy, then are clamped: top into minTop..maxTop and left
                // into margin..maxLeft, so a drag past any edge pins the button at that edge.
                val layoutParams = layoutParams as LayoutParams
                layoutParams.topMargin = layoutParams.topMargin + dy
                layoutParams.leftMargin = layoutParams.leftMargin + dx
                if (layoutParams.topMargin < minTop) {
                    layoutParams.topMargin = minTop
                }
                if (layoutParams.topMargin > maxTop) {
                    layoutParams.topMargin = maxTop
                }
                if (layoutParams.leftMargin < margin) {
                    layoutParams.leftMargin = margin
                }
                if (layoutParams.leftMargin > maxLeft) {
                    layoutParams.leftMargin = maxLeft
                }
                this@AdsFloatDragButton.layoutParams = layoutParams
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                val layoutParams = this@AdsFloatDragButton.layoutParams as LayoutParams
                // Snap to the nearer horizontal edge
                val valueAnimator = ValueAnimator.ofFloat(layoutParams.leftMargin * 1f, ((if (layoutParams.leftMargin >= centerLeft) maxLeft else margin) * 1f))
                valueAnimator.duration = 200
                valueAnimator.addUpdateListener {
                    // The animated Float is read through its string form and truncated to an Int
                    // pixel margin; only leftMargin changes, and top stays where the drag left it.
                    val v = it.animatedValue.toString().toFloat().toInt()
                    val lp = this@AdsFloatDragButton.layoutParams as LayoutParams
                    lp.leftMargin = v
                    this@AdsFloatDragButton.layoutParams = lp
                }
                valueAnimator.start()
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return 100
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 100
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return dragHelper?.shouldInterceptTouchEvent(ev!!) ?: super.onInterceptTouchEvent(ev)
    }

    /**
     * Returning true even on the first down event keeps this view receiving the rest of the
     * gesture, and each event goes to the DragHelper.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dragHelper?.processTouchEvent(event!!)
        return true
    }
}
