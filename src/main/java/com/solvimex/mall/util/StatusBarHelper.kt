/*
 * Lets an activity draw under a transparent status bar, offsets views by the bar's height and
 * switches the status bar icons between dark and light. Every public method does nothing unless
 * BuildFlags.isMarshmallowOrLater is set. setLightStatusBar sets the window flags, then forces
 * applyStatusBarMode. applyStatusBarMode records the mode in StatusBarCache and picks a MIUI,
 * Meizu or standard way of applying it, based on RomDetector.
 */
package com.solvimex.mall.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.solvimex.mall.cache.BuildFlags

object StatusBarHelper {

    /**
     * The framework dimen is looked up by name; if it is not found, the height is 0 and every
     * offset below becomes 0.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        @SuppressLint("InternalInsetResource")
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Sets the top padding rather than adding to it, so repeated calls do not pile up. For a 72 px
     * bar, top padding becomes 72 whatever it was before, and immersive=false clears it to 0.
     */
    fun applyTopPadding(view: View?, immersive: Boolean) {
        if (!BuildFlags.isMarshmallowOrLater) return
        if (view != null) {
            val statusHeight = if (immersive) getStatusBarHeight(view.context) else 0
            val oldPadding = view.paddingLeft

            view.setPadding(oldPadding, statusHeight, view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * Adds to the existing margin, so each call stacks another offset: a 10 px margin with a 72 px
     * bar becomes 82, then 154. The view's layout params must be MarginLayoutParams, or the cast
     * throws.
     */
    fun applyTopMargin(view: View?, immersive: Boolean) {
        if (!BuildFlags.isMarshmallowOrLater) return
        if (view != null) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            val oldMargin = params.topMargin
            val statusHeight = if (immersive) getStatusBarHeight(view.context) else 0
            params.topMargin = oldMargin + statusHeight

            view.layoutParams = params
        }
    }

    /**
     * The offset is added to the current height, so a fixed 100 px height with a 72 px bar becomes
     * 172. On the negative WRAP_CONTENT or MATCH_PARENT values, the sum is a plain pixel height.
     */
    fun applyHeightOffset(view: View?, immersive: Boolean) {
        if (!BuildFlags.isMarshmallowOrLater) return
        if (view != null) {
            val params = view.layoutParams as ViewGroup.LayoutParams
            val oldValue = params.height
            val statusHeight = if (immersive) getStatusBarHeight(view.context) else 0
            params.height = oldValue + statusHeight
            view.layoutParams = params
        }
    }

    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (!BuildFlags.isMarshmallowOrLater) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val decorView = window.decorView
            // Layout-fullscreen with layout-stable lets content draw behind the bar.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent color to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val win = activity.window
            val winParams = win.attributes
            winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            win.attributes = winParams
        }

        // The assignment above replaced all systemUiVisibility bits, dropping any light-status-bar
        // bit. The mode is therefore forced, even if the cache already matches.
        applyStatusBarMode(activity, dark, true)
        // Clearing FLAG_FULLSCREEN keeps the status bar itself visible.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * dark=true asks for dark icons, for example by setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The
     * cache is updated before the ROM-specific call, whether or not that call succeeds. MIUI is
     * checked before the smart bar, and RomDetector reports neither above SDK 24, so those devices
     * use the standard flag.
     */
    fun applyStatusBarMode(activity: Activity, dark: Boolean, force: Boolean = false) {

        if (!BuildFlags.isMarshmallowOrLater) return

        if (!force && StatusBarCache.getDarkCache() == dark) {
            return
        }

        StatusBarCache.setDarkCache(dark)

        // A new detector is created each time, but its answers come from the shared
        // SystemFlagCache after the first probe.
        val helper = RomDetector()

        if (helper.isMiui()) {
            setMiuiDarkMode(activity, dark)
        } else if (helper.hasSmartBar()) {
            setMeizuDarkMode(activity, dark)
        } else {
            setLightStatusBarFlag(activity, dark)
        }
    }

    /**
     * Sets or clears only the light-status-bar bit, keeping the layout bits set by
     * setLightStatusBar.
     */
    private fun setLightStatusBarFlag(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        var vis = decorView.systemUiVisibility
        vis = if (dark)
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        decorView.systemUiVisibility = vis
    }

    @SuppressLint("PrivateApi")
    private fun setMiuiDarkMode(activity: Activity, dark: Boolean): Boolean {
        val clazz = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            extraFlagField.invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Toggles the bit named by the private static MEIZU_FLAG_DARK_STATUS_BAR_ICON in the
     * meizuFlags field of the window attributes. Reassigning the attributes applies the change.
     * Failures are swallowed silently and return false.
     */
    private fun setMeizuDarkMode(activity: Activity?, dark: Boolean): Boolean {
        var result = false
        if (activity != null) {
            try {
                val lp = activity.window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (dark) value or bit else value and bit.inv()
                meizuFlags.setInt(lp, value)
                activity.window.attributes = lp
                result = true
            } catch (ignored: Exception) {
            }

        }
        return result
    }

}
