/*
 * Lets callers ask any implementer whether it is currently enabled.
 */
package com.solvimex.mall.callback

interface Validatable {
    // 是否已启用
    fun isEnabled(): Boolean
}
