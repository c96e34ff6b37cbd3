/*
 * Callback that reports a changed integer value to its implementer.
 */
package com.solvimex.mall.callback

interface OnValueChangeListener {
    // 值已改变
    fun onValueChanged(value: Int)
}
