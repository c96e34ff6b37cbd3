/*
 * Functional interface reporting a checked state, so a Kotlin lambda can implement it.
 */
package com.solvimex.mall.callback

fun interface OnToggleListener {
    fun onToggle(checked: Boolean)
}
