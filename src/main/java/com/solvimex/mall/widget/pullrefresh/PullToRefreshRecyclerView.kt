/*
 * Wraps a RecyclerView as the content of the pull-to-refresh layout and tells the base class when
 * the list sits at its top or bottom edge, which is when a header or footer pull may begin.
 */
package com.solvimex.mall.widget.pullrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.widget.pullrefresh.base.PullToRefreshBase

class PullToRefreshRecyclerView : PullToRefreshBase<RecyclerView> {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Here we create the content view.
     */
    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        val recyclerView = RecyclerView(context, attrs)
        recyclerView.id = NO_ID
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.isVerticalScrollBarEnabled = false
        recyclerView.isHorizontalScrollBarEnabled = false

        // This runs from the base constructor after the base's own defaults are set, so both pulls
        // end up disabled until a caller enables them again.
        setHeaderEnabled(false)
        setFooterEnabled(false)

        return recyclerView
    }

    override fun isReadyForPullStart(): Boolean {
        // The list is ready for a header pull only when it can no longer scroll upward.
        return getRefreshableView() == null || !getRefreshableView().canScrollVertically(-1)
    }

    override fun isReadyForPullEnd(): Boolean {
        // The list is ready for a footer pull only when it can no longer scroll downward.
        return getRefreshableView() == null || !getRefreshableView().canScrollVertically(1)
    }

    companion object
}
