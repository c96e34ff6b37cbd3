/*
 * Dims everything outside a crop rectangle and outlines that rectangle in white. Callers pass the
 * rectangle through setClipRect, which keeps its own copy and requests a redraw. onDraw then
 * paints four dark bands around the rectangle and strokes the frame last.
 */
package com.solvimex.mall.widget.clip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Crop frame drawn over the picture: the area outside clipRect is dimmed and the frame is outlined.
 */
class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Starts as an all-zero Rect, so until setClipRect is called the bottom band covers the whole
     * view.
     */
    var clipRect: Rect = Rect()
        private set

    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setClipRect(rect: Rect) {
        // Copied so that later changes to the caller's Rect cannot move the frame without a
        // redraw.
        clipRect = Rect(rect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = clipRect
        // The top and bottom bands span the full width, while the side bands only cover r.top to
        // r.bottom, so no area is dimmed twice.
        canvas.drawRect(0f, 0f, width.toFloat(), r.top.toFloat(), maskPaint)
        canvas.drawRect(0f, r.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, r.top.toFloat(), r.left.toFloat(), r.bottom.toFloat(), maskPaint)
        canvas.drawRect(r.right.toFloat(), r.top.toFloat(), width.toFloat(), r.bottom.toFloat(), maskPaint)
        canvas.drawRect(r, framePaint)
    }
}
