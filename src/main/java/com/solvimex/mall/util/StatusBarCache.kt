package com.solvimex.mall.util

/**
 * Last applied dark value, shared across all activities; lets applyStatusBarMode skip identical
 * requests.
 */
class StatusBarCache {
    companion object {
        private var darkCache: Boolean? = null

        fun getDarkCache(): Boolean? {
            return darkCache
        }

        fun setDarkCache(darkCache: Boolean?) {
            StatusBarCache.darkCache = darkCache
        }
    }
}
