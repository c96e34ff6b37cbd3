/*
 * Reports screen size and converts dp to pixels from the application context's display metrics,
 * which are read again on each call rather than cached. The many short names all delegate to
 * getScreenWidth, getScreenHeight or dpToPx.
 */
package com.solvimex.mall.util

import android.util.DisplayMetrics
import com.solvimex.mall.app.App

/**
 * 显示工具类
 */
object DisplayUtils {
    /** DisplayUtilsHolder.DisplayUtils, DisplayUtilsHolder.INSTANCE: this object. */
    val DisplayUtils get() = this
    val INSTANCE get() = this

    private fun getMetrics(): DisplayMetrics {
        val resources = App.getAppContext().resources
        return resources.displayMetrics
    }

    fun getScreenWidth(): Int {
        return getMetrics().widthPixels
    }

    fun getScreenHeight(): Int {
        return getMetrics().heightPixels
    }

    /**
     * Without this name, the property getter would compile to getScreenWidth() and clash with the
     * function of that name on the JVM.
     */
    @get:JvmName("screenWidthValue")
    val screenWidth: Int get() = getScreenWidth()
    val w: Int get() = getScreenWidth()
    fun screenWidth(): Int = getScreenWidth()
    fun screenHeight(): Int = getScreenHeight()
    fun getHalfScreenHeight(): Int = getScreenHeight() / 2
    fun dp(dp: Int): Int = dpToPx(dp)
    fun dp2px(dp: Int): Int = dpToPx(dp)
    fun toPx(dp: Int): Int = dpToPx(dp)

    fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        // The Float overload keeps the fraction.
        return (dp * getMetrics().density + 0.5f).toInt()
    }

    fun dpToPx(dp: Float): Float {
        return dp * getMetrics().density
    }
}
