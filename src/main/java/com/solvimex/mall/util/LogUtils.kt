package com.solvimex.mall.util

/**
 * The name most callers (Java ones too) use for [Logger].
 */
object LogUtils {
    @JvmField
    val LOGGER = Logger.LOGGER

    @JvmStatic
    fun logError(tag: String, s: String) = Logger.logError(tag, s)

    @JvmStatic
    fun logThrowable(tag: String, e: Throwable?) = Logger.logThrowable(tag, e)
}
