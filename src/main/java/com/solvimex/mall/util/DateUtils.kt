/*
 * Formats epoch-millisecond strings as yyyy-MM-dd HH:mm:ss text and millisecond spans as day, hour
 * and minute text built from string resources. Every string alias, the get operator included, goes
 * through formatDate into formatWithPattern, and formatCountDown goes to formatDuration. Bad input
 * is absorbed rather than rejected: dates fall back to the current time, and durations fall back
 * to zero minutes.
 */
package com.solvimex.mall.util

import android.text.format.DateFormat
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import java.util.Date

/**
 * 时间格式化工具类
 *
 */
object DateUtils {
    /** DateUtilsHolder.INSTANCE: this object. */
    val INSTANCE get() = this

    /**
     * 格式化时间，格式为：yyyy-MM-dd HH:mm:ss
     */
    fun formatDate(createdAt: String?): String {
        return formatWithPattern(createdAt, "yyyy-MM-dd HH:mm:ss")
    }

    fun format(createdAt: String?): String = formatDate(createdAt)
    fun formatTime(createdAt: String?): String = formatDate(createdAt)
    fun getDateString(createdAt: String?): String = formatDate(createdAt)
    fun toDateString(createdAt: String?): String = formatDate(createdAt)
    fun formatCountDown(milliseconds: Long?): String = formatDuration(milliseconds)
    operator fun get(createdAt: String?): String = formatDate(createdAt)

    fun formatDuration(milliseconds: Long?): String {
        var milliseconds = milliseconds
        // Null, zero and negative spans all print as zero minutes.
        if (milliseconds == null || milliseconds <= 0) return ResourceCache.formatString(R.string.time_min, 0)

        var formatDuration = ""
        // Example: 90,061,000 ms splits into 1 day (86,400,000), then 1 hour from the 3,661,000
        // left, then 1 minute from the 61,000 left.
        val day = milliseconds / (24 * 60 * 60 * 1000)
        if (day > 0) formatDuration += ResourceCache.formatString(R.string.time_day, day)

        milliseconds %= (24 * 60 * 60 * 1000)
        val hour = milliseconds / (60 * 60 * 1000)
        if (hour > 0) formatDuration += ResourceCache.formatString(R.string.time_hou, hour)

        milliseconds %= (60 * 60 * 1000)
        var minute = milliseconds / (60 * 1000)
        // Leftover seconds count as a minute only when no whole minute remains, so 30,000 ms
        // prints 1 minute. Minutes are always appended, so exactly 3,600,000 ms prints 1 hour plus
        // 0 minutes.
        if (minute == 0L && milliseconds > 0) minute = 1L
        formatDuration += ResourceCache.formatString(R.string.time_min, minute)

        return formatDuration
    }

    private fun formatWithPattern(createdAt: String?, pattern: String): String {
        // Null, non-numeric and non-positive strings all show the current time instead.
        val time = if (createdAt != null) createdAt.toLongOrNull() else null
        return if (time != null && time > 0) {
            DateFormat.format(pattern, time).toString()
        } else {
            DateFormat.format(pattern, Date()).toString()
        }
    }
}
