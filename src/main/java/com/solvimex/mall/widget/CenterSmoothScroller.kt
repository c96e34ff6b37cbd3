/*
 * Returns the offset that aligns the view's midpoint with the box's midpoint; box 0..1000 and view
 * 100..300 give 500 − 200 = 300.
 */
package com.solvimex.mall.widget

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * description：滚动到中间
 */
internal class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }
}
