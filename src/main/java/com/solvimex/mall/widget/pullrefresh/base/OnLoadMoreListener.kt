package com.solvimex.mall.widget.pullrefresh.base

import android.view.View

/**
 * Called after a delay of one scroll duration once the footer enters REFRESHING.
 */
interface OnLoadMoreListener<V : View> {
    /**
     * onLoadMore will be called when the footer starts refreshing
     *
     * @param view PullToRefreshBase
     */
    fun onLoadMore(view: PullToRefreshBase<V>)
}
