/*
 * Keeps the last icon mode that StatusBarHelper.applyStatusBarMode applied, so a repeated
 * identical request is skipped. The value is null until a mode has been applied. Also forwards
 * several names to StatusBarHelper.
 */
package com.solvimex.mall.util

import android.app.Activity
import android.view.View

class StatusBarCache {
    companion object {
        private var darkCache: Boolean? = null

        fun getDarkCache(): Boolean? {
            return darkCache
        }

        fun setDarkCache(darkCache: Boolean?) {
            StatusBarCache.darkCache = darkCache
        }

        // Names callers use for StatusBarHelper's members.
        fun applyStatusBar(activity: Activity, dark: Boolean) = StatusBarHelper.setLightStatusBar(activity, dark)
        fun applyStatusBar(view: View?, immersive: Boolean) = StatusBarHelper.applyTopPadding(view, immersive)
        /**
         * This overload never touches the cache; it sets top padding, like the three lines around
         * it.
         */
        fun setDarkCache(view: View?, immersive: Boolean) = StatusBarHelper.applyTopPadding(view, immersive)
        fun setScrollViewStatusBar(view: View?, immersive: Boolean) = StatusBarHelper.applyTopPadding(view, immersive)
        fun applyStatusBarHeight(view: View?, immersive: Boolean) = StatusBarHelper.applyTopPadding(view, immersive)
        /**
         * setViewEnabled adds to the top margin and fitStatusBar adds to the height; neither
         * enables the view.
         */
        fun setViewEnabled(view: View?, immersive: Boolean) = StatusBarHelper.applyTopMargin(view, immersive)
        fun fitStatusBar(view: View?, immersive: Boolean) = StatusBarHelper.applyHeightOffset(view, immersive)
    }
}
