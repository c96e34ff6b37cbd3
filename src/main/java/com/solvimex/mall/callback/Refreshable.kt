/*
 * Lets callers trigger refresh() on any implementer without knowing its type.
 */
package com.solvimex.mall.callback

interface Refreshable {
    // 刷新
    fun refresh()
}
