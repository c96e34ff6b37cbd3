/*
 * Process-wide memo of RomDetector answers; null means not yet probed.
 */
package com.solvimex.mall.util

class SystemFlagCache {
    companion object {
        var smartBarCache: Boolean? = null
        var miuiCache: Boolean? = null
    }
}
