/*
 * Callback for a click on a list item, passing the item and its position.
 */
package com.solvimex.mall.callback

interface OnItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
