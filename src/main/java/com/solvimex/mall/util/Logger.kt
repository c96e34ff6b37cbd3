/*
 * Wraps android.util.Log behind a level chosen once from BuildFlags: VERBOSE in debug builds,
 * ASSERT otherwise. Every method logs at error level, and since Log.ERROR (6) is below Log.ASSERT
 * (7), nothing is printed outside debug builds. logThrowable flattens a throwable's message and
 * the stack frames of its whole cause chain into one string for logError.
 */
package com.solvimex.mall.util

import android.text.TextUtils
import android.util.Log
import com.solvimex.mall.cache.BuildFlags

/**
 * 日志工具类(基于{@link android.util.Log}进行封装)
 */
class Logger {

    companion object {
        /** Callers reach these members as Logger.LOGGER and LogUtils.LOGGER too. */
        val LOGGER get() = this

        /**
         * 日志打印级别，debug 版本为 [Log.VERBOSE]，否则为 [Log.ASSERT]
         */
        private var logLevel = if (BuildFlags.flags.isDebug()) Log.VERBOSE else Log.ASSERT

        @JvmStatic
        fun logError(tag: String, s: String) {
            // Logs only when the level is at or below ERROR.
            if (Log.ERROR >= logLevel) {
                Log.e(tag, s)
            }
        }

        fun logErrorWithThrowable(tag: String, s: String, e: Throwable) {
            if (Log.ERROR >= logLevel) {
                Log.e(tag, s, e)
            }
        }

        fun log(tag: String, s: String, e: Throwable) = logErrorWithThrowable(tag, s, e)

        /**
         * 打印异常
         *
         * @param tag 日志标签
         * @param e   异常，连同其 cause 链一起打印
         */
        @JvmStatic
        fun logThrowable(tag: String, e: Throwable?) {
            if (Log.ERROR >= logLevel) {
                val sb = StringBuilder()
                // An empty or null message is replaced by a fixed placeholder.
                sb.append(if (TextUtils.isEmpty(e!!.message)) "未知错误！" else e.message).append("\n\t")
                var cause: Throwable? = e
                while (cause != null) {
                    for (ex in cause.stackTrace) {
                        sb.append(ex.toString()).append("\n\t")
                    }
                    cause = cause.cause
                    if (cause != null) {
                        // Swaps the trailing tab for a "Cause ->" line, so the first frame of a
                        // cause starts unindented. A throwable with one frame A and a cause with
                        // frame B ends as "msg\n\tA\nCause ->\nB\n".
                        sb.deleteCharAt(sb.length - 1)
                        sb.append("Cause ->\n")
                    }
                }
                // Drops the tab left after the last frame.
                sb.delete(sb.length - 1, sb.length)
                logError(tag, sb.toString())
            }
        }
    }
}
