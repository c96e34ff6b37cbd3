/*
 * Holds one shared DeviceUtils and exposes its Android ID through getDeviceId.
 */
package com.solvimex.mall.util

/**
 * 设备工具类容器
 */
class DeviceUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = DeviceUtils()

        fun getDeviceId(): String = INSTANCE.getAndroidId()
    }
}
