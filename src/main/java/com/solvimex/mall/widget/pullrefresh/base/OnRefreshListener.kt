package com.solvimex.mall.widget.pullrefresh.base

import android.view.View

/**
 * Called after a delay of one scroll duration once the header enters REFRESHING.
 */
interface OnRefreshListener<V : View> {
    /**
     * onRefresh will be called when the header starts refreshing
     *
     * @param view PullToRefreshBase
     */
    fun onRefresh(view: PullToRefreshBase<V>)
}
