/*
 * Callback that reports a newly selected index to its implementer.
 */
package com.solvimex.mall.callback

// 下标选中监听
interface OnIndexChangeListener {
    fun onIndexChanged(index: Int)
}
