/*
 * Records uncaught exceptions to log files before passing them on. init saves the previous default
 * handler and installs the singleton in its place. On a crash, recordCrash writes a report only if
 * no crash was stored in the last 1000 ms, using a timestamp kept in prefs. buildCrashReport
 * formats device data plus the stack traces of the whole cause chain.
 */
package com.solvimex.mall.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.FileUtils
import com.solvimex.mall.util.SpFactory
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    
    private var context: Context? = null
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        this.context = context
        // Kept so that a crash still reaches the earlier handler after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // recordCrash returns false on every path shown, so the exception is always passed on,
        // whether the log was written or skipped.
        if (!recordCrash(ex)) {
            defaultHandler?.uncaughtException(thread, ex)
        }
    }

    /**
     * 设置为 X毫秒内不重复，避免崩溃日志重复
     */
    private fun recordCrash(e: Throwable?): Boolean {
        if (e == null) return false
        val key = "key_crash_time"
        val lastUpdateTimeLogin = SpFactory.openPrefs().getLong(key, 0)
        val currUpdateTimeLogin = System.currentTimeMillis()
        // An unset time reads as 0 and always records. For example, a crash 400 ms after the
        // stored one is not logged, and the stored time is left as it was.
        if (lastUpdateTimeLogin <= 0 || currUpdateTimeLogin - lastUpdateTimeLogin >= 1000) {
            SpFactory.openPrefs().setLong(key, currUpdateTimeLogin)
            saveCrashLog(e)
            return false
        }
        return false
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        val instance = CrashHandler()

        private var dateFormat : DateFormat? = null

        /**
         * 保存日志
         */
        @SuppressLint("SimpleDateFormat")
        fun saveCrashLog(ex: Throwable) {
            // Created on first save. The pattern supplies both the report's time line and the file
            // name under crash_log in the app cache path.
            if (dateFormat == null) dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
            val am = dateFormat!!
            val time = am.format(Date())
            val report = buildCrashReport(ex, time)
            val path = FileUtils.getCachePath(App.getApp()) + "/crash_log/" + time + ".log"
            FileUtils.writeFile(path, report)
        }

        private fun buildCrashReport(e: Throwable?, time: String):String {
            val strBuilder = StringBuilder()
            strBuilder.append("---开始---\n")
                .append("时间:\t")
                .append(time)
                .append("\n")
                .append("System Verson:\t")
                .append(CommonUtils.helper.getOsVersion())
                .append("\n")
                .append("APP Version:\t")
                .append(CommonUtils.helper.getVersionName())
                .append("\n")
                .append("品牌:\t")
                .append(Build.BRAND)
                .append("\n")
                .append("型号:\t")
                .append(Build.MODEL)
                .append("\n")
                .append(if (TextUtils.isEmpty(e?.message)) "未知错误！" else e?.message)
                .append("\n\t")

            var throwable = e
            while (throwable != null) {
                throwable.stackTrace.forEach {
                    strBuilder.append(it.toString())
                    strBuilder.append("\n\t")
                }
                throwable = throwable?.cause
                if (throwable != null) {
                    // Each frame ends with "\n\t", so dropping the trailing tab makes the Cause ->
                    // marker start at the beginning of a line.
                    strBuilder.deleteCharAt(strBuilder.length - 1)
                    strBuilder.append("Cause ->\n")
                }
            }
            // Removes the last tab so the end marker begins its own line.
            strBuilder.delete(strBuilder.length - 1,strBuilder.length)
            strBuilder.append("---结束---").append("\n")
            return strBuilder.toString()
        }
    }
}
