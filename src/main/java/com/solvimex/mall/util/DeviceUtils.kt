/*
 * Reads the device's Android ID string through the application context's content resolver.
 */
package com.solvimex.mall.util

import android.provider.Settings
import com.solvimex.mall.app.App

/**
 * 设备工具类
 */
class DeviceUtils {

    fun getAndroidId(): String {
        return Settings.System.getString(App.getAppContext().contentResolver, Settings.Secure.ANDROID_ID)
    }
}
