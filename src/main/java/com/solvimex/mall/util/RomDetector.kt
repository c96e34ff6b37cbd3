/*
 * Reports whether the device is MIUI or has the Build.hasSmartBar method. Each answer is memoised
 * in the shared SystemFlagCache statics, so it is probed at most once per process across all
 * instances. Above SDK 24, both checks answer false without probing.
 */
package com.solvimex.mall.util

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader

class RomDetector {

    fun hasSmartBar(): Boolean {
        val cached = SystemFlagCache.smartBarCache
        if (cached != null) return cached

        if (Build.VERSION.SDK_INT > 24) {
            SystemFlagCache.smartBarCache = false
            return SystemFlagCache.smartBarCache!!
        }

        try {
            // getMethod throws NoSuchMethodException when the method is absent, so reaching the
            // next line means it exists.
            val method = Build::class.java.getMethod("hasSmartBar")
            SystemFlagCache.smartBarCache = method != null
        } catch (e: Throwable) {
            SystemFlagCache.smartBarCache = false
        }

        return SystemFlagCache.smartBarCache!!
    }

    fun isMiui(): Boolean {
        val cached = SystemFlagCache.miuiCache
        if (cached != null) return cached

        if (Build.VERSION.SDK_INT > 24) {
            SystemFlagCache.miuiCache = false
            return SystemFlagCache.miuiCache!!
        }
        // An empty or missing ro.miui.ui.version.name property means not MIUI.
        SystemFlagCache.miuiCache = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
        return SystemFlagCache.miuiCache!!
    }

    /**
     * Runs the getprop command and returns its first output line. If there is no output, readLine
     * gives null; assigning it to a non-null String throws, and the catch returns null.
     */
    private fun getSystemProperty(key: String): String? {
        var reader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process!!.inputStream), 1024)
            val line: String = reader.readLine()
            reader.close()
            return line
        } catch (e: Throwable) {
            return null
        } finally {
            CommonUtils.helper.closeQuietly(reader)
        }
    }

}
