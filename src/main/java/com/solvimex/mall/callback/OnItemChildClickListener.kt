/*
 * Callback for a click inside a list item, passing the item and its position.
 */
package com.solvimex.mall.callback

// 自定义Item点击事件监听
interface OnItemChildClickListener<T> {
    fun onItemChildClick(item: T, position: Int)
}
