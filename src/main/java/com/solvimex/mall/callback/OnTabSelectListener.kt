/*
 * Reports a tab item's selected state; position defaults to -1 when none is given.
 */
package com.solvimex.mall.callback

interface OnTabSelectListener<T> {
    // 标签选中
    fun onSelected(item: T, selected: Boolean, position: Int = -1)
}
