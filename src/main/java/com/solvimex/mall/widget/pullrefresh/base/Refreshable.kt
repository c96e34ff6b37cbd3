package com.solvimex.mall.widget.pullrefresh.base

import android.view.View

/**
 * Marker for views that can be refreshed.
 */
interface Refreshable<T : View>
