/*
 * Draws a horizontal progress bar as a reached line, the integer percentage right after it, then
 * an unreached line to the end. onMeasure sizes the height to the text plus vertical padding, and
 * onDraw draws in coordinates shifted by the left padding.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar

/**
 * A horizontal progress bar drawn as a line with the percentage written at the end of the
 * reached part: reached line, "NN%", unreached line.
 */
class HorizontalProgressBarWithNumber @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal) :
    ProgressBar(context, attrs, defStyleAttr) {
    private val reachedColor = Color.parseColor("#FF6474")
    private val unreachedColor = Color.parseColor("#E5E5E5")
    private val lineHeight = dp(2f)
    private val textOffset = dp(6f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is the text's ascent-to-descent span plus padding; the thinner line does not
        // count.
        val textHeight = (paint.descent() - paint.ascent()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(textHeight, heightMeasureSpec))
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val width = (width - paddingLeft - paddingRight).toFloat()
        // Integer division: progress 37 of max 200 gives 18%, and a max of 0 shows 0%.
        val text = "${if (max > 0) progress * 100 / max else 0}%"
        val textWidth = paint.measureText(text)
        val centerY = height / 2f
        var reachedEnd = (if (max > 0) progress.toFloat() / max else 0f) * width
        // Keeps the text inside the bar: at width 300 with text 30 wide, 95% puts reachedEnd at
        // 285, which is pulled back to 270.
        if (reachedEnd + textWidth > width) reachedEnd = width - textWidth
        paint.strokeWidth = lineHeight
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), 0f)
        // The reached line stops half an offset before the text and is skipped when no length
        // would remain.
        if (reachedEnd - textOffset / 2 > 0) {
            paint.color = reachedColor
            canvas.drawLine(0f, centerY, reachedEnd - textOffset / 2, centerY, paint)
        }
        paint.color = reachedColor
        canvas.drawText(text, reachedEnd, centerY - (paint.descent() + paint.ascent()) / 2, paint)
        val unreachedStart = reachedEnd + textOffset / 2 + textWidth
        // Skipped when the text already reaches the right edge.
        if (unreachedStart < width) {
            paint.color = unreachedColor
            canvas.drawLine(unreachedStart, centerY, width, centerY, paint)
        }
        canvas.restore()
    }
}
