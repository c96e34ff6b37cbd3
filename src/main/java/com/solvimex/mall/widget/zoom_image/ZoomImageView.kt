/*
 * Shows a drawable fitted and centred in the view through a two-part matrix. baseMatrix fits the
 * picture, zoomMatrix holds the pinch and pan, and applyMatrix installs their product as the image
 * matrix. fitImage rebuilds the fit and drops any zoom whenever the size or drawable changes.
 * Every touch goes to the ScaleGestureDetector first, then drives one-finger panning while zoomed
 * in.
 */
package com.solvimex.mall.widget.zoom_image

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that fits its picture to the view and lets it be pinched (1x to 4x) and dragged.
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the overall scale to 1..4 and posts only the ratio. With scale 3 and
            // scaleFactor 2, the target 6 is clamped to 4, so factor 4/3 is posted.
            val target = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            val factor = target / scale
            scale = target
            // Back at 1x the zoom matrix is reset, which also drops any pan, so the picture
            // returns to its fitted place.
            if (scale == 1f) zoomMatrix.reset() else zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    init {
        // imageMatrix only takes effect with the MATRIX scale type.
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    private fun fitImage() {
        val d = drawable ?: return
        // Waits until the view has a size and the drawable reports a positive intrinsic size; a
        // ColorDrawable, for example, reports -1.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        baseMatrix.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        zoomMatrix.reset()
        scale = 1f
        applyMatrix()
    }

    private fun applyMatrix() {
        // zoomMatrix is applied after baseMatrix, in view pixels, so onScale's focus point and the
        // pan deltas can be used directly.
        imageMatrix = Matrix(baseMatrix).apply { postConcat(zoomMatrix) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, the remaining finger's position becomes the reference, so
                // the next one-finger move does not jump.
                val keep = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(keep)
                lastY = event.getY(keep)
            }
            // Pans only with a single pointer, no pinch in progress and the picture zoomed in, so
            // at 1x it cannot be dragged off its fit.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1 && scale > 1f) {
                zoomMatrix.postTranslate(event.x - lastX, event.y - lastY)
                applyMatrix()
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }
}
