package com.solvimex.mall.util

/**
 * 时间格式化工具类容器
 */
class DateUtilsHolder {
    companion object {
        @JvmField
        val INSTANCE = DateUtils()
    }
}
