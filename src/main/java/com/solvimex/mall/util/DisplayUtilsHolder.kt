package com.solvimex.mall.util

/**
 * 显示工具类容器
 */
class DisplayUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = DisplayUtils()
    }
}
