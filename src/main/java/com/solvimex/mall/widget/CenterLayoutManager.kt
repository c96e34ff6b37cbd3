/*
 * A LinearLayoutManager whose smooth scrolls run through CenterSmoothScroller, so the target item
 * ends up centered in the RecyclerView rather than at the nearest edge.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        CenterSmoothScroller(recyclerView!!.context).apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }
}
