/*
 * Gathers Android helpers that keep no state of their own: coroutine launchers that run a block on
 * the main or IO dispatcher after an optional delay, device and package lookups, keyboard control,
 * guarded activity launching, clipboard access and asset reading. Everything sits in a companion
 * object, so callers use the class name and never need an instance. Package and asset lookups go
 * through App.getAppContext(), so the application context must exist before they run. Many helpers
 * catch their own exceptions and fall back to null, an empty string or a fixed default instead of
 * throwing.
 */
package com.solvimex.mall.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bx.mall.R
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Closeable
import java.io.IOException

class AppUtils {

    companion object {

        /** The shared helper that callers reach as CommonUtils.helper. */
        val helper get() = this

        val assetManager: AssetManager
            get() = App.getAppContext().getAssets()


        /**
         * Launches a GlobalScope coroutine on the main dispatcher, suspends for delay milliseconds
         * and then runs f on the main thread. With the default of 0 the block still runs later,
         * after the current main-thread work, not inline. The job is not tied to any screen's
         * lifecycle.
         */
        fun runOnUI(delay: Long = 0, f: () -> Unit) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(delay)
                f()
            }
        }


        /**
         * These four forward unchanged to runOnUI, so they share its main-thread dispatch and
         * delay handling.
         */
        fun runDelayed(delay: Long = 0, f: () -> Unit) = runOnUI(delay, f)
        fun runOnUIDelayed(delay: Long = 0, f: () -> Unit) = runOnUI(delay, f)
        fun postDelayed(delay: Long = 0, f: () -> Unit) = runOnUI(delay, f)
        fun postOnUI(delay: Long = 0, f: () -> Unit) = runOnUI(delay, f)

        /**
         * Same pattern as runOnUI but on the IO dispatcher, so f runs off the main thread and must
         * not touch views.
         */
        fun runOnIO(delay: Long = 0, f: () -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                delay(delay)
                f()
            }
        }


        private val brand: String
            get() = Build.BRAND

        private val model: String
            get() = Build.MODEL

        /**
         * Avoids repeating the brand when the model already contains it, ignoring case: brand
         * "Acme" with model "acme X1" gives "acme X1", while model "X1" gives "Acme X1".
         */
        val deviceName: String
            get() {
                val model = model
                val brand = brand
                return if (model.indexOf(brand, ignoreCase = true) >= 0) model else "$brand $model"
            }

        fun getOsVersion(): String = Build.VERSION.RELEASE

        /** Sent as dt in every request: the device's brand and model. */
        fun getDeviceType(): String = deviceName

        fun getAndroidId(): String = DeviceUtilsHolder.INSTANCE.getAndroidId()


        /**
         * Passes CONTEXT_IGNORE_SECURITY; any throwable, for example when no package has that
         * name, is swallowed and null is returned.
         */
        fun createPackageContext(name: String): Context? {
            try {
                return App.getAppContext().createPackageContext(name, Context.CONTEXT_IGNORE_SECURITY)
            } catch (ignored: Throwable) {
            }

            return null
        }

        /**
         * Hides the keyboard through the window token of the activity's focused view. A null
         * activity, no focused view or a view without a window token leaves the keyboard as it is,
         * and any exception is logged rather than thrown.
         */
        fun hideInputMethod(activity: Activity?) {
            activity ?: return

            try {
                var inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val localView = activity.getCurrentFocus()
                if (localView != null && localView.getApplicationWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(localView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (ignored: Throwable) {
                Logger.logThrowable("AppUtils-hideInputMethod", ignored)
            }

        }

        /**
         * SHOW_FORCED asks for the keyboard even without an explicit user request; unlike
         * hideInputMethod, errors here are not caught.
         */
        fun showInputMethod(context: Context, view: View) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }


        /**
         * Returns true only when startActivity returns without throwing. A null context or intent
         * gives false silently, while a failed launch shows a toast saying the page to open cannot
         * be found and also gives false.
         */
        fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
            var onLakeItem = false

            if (context != null && intent != null) {
                // A Service has no task of its own, so the activity has to start in a new task;
                // the flag is added to the caller's Intent object itself.
                if (context is Service) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                try {
                    context.startActivity(intent)
                    onLakeItem = true
                } catch (ignored: Exception) {
                    ToastHelper.showToast("找不到要打开的页面。")
                }

            }

            return onLakeItem
        }

        fun launchIntent(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)
        fun startIntent(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)
        fun canResolve(context: Context, intent: Intent?): Boolean = isIntentResolvable(context, intent)


        /**
         * 检测指定的Intent当前手机是否可解析
         * @param intent 要解析的Intent
         */
        fun isIntentResolvable(context: Context, intent: Intent?): Boolean {
            if (intent == null) {
                return false
            }

            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
            // implicit startActivity can reach, so true means at least one such target exists now.
            val resolveInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return resolveInfoList != null && resolveInfoList.size > 0

        }

        /**
         * Close the closeable object and ignore any error.
         *
         * @param closeable the closeable object.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignore: Throwable) {

                }

            }
        }

        /**
         * Reads a manifest meta-data entry of this app and returns its value's toString(), so an
         * integer 5 comes back as "5". A missing Bundle, a missing key or any exception all give
         * an empty string.
         */
        fun getMetaData(key: String): String {
            try {
                val applicationInfo = App.getAppContext()
                        .getPackageManager()
                        .getApplicationInfo(App.getAppContext().getPackageName(),
                                PackageManager.GET_META_DATA)
                if (applicationInfo == null) return ""

                val metaData = applicationInfo.metaData
                if (metaData == null) return ""

                if (metaData.containsKey(key))
                    return metaData[key]!!.toString()

            } catch (ignored: Throwable) {
                Logger.logThrowable("AppUtils", ignored)
            }

            return ""
        }


        /**
         * Returns null only if PackageManager gives no PackageInfo; when the app's own package is
         * not found it returns "1.0".
         */
        fun getVersionName(): String? {

                try {
                    val packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0)

                    return if (packageInfo != null) packageInfo.versionName.toString() else null
                } catch (e: PackageManager.NameNotFoundException) {
                }

                return "1.0"
            }

        /**
         * Reports the integer versionCode as a string, or "1" when the lookup throws
         * NameNotFoundException.
         */
        fun getVersionCode(context: Context = App.getAppContext()): String? {
            try {
                val packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)

                return if (packageInfo != null) packageInfo.versionCode.toString() else null
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return "1"
        }

        /**
         * Both read the channel entry through getMetaData, so an absent entry gives an empty
         * string.
         */
        fun getChannel(): String = getMetaData("UMENG_CHANNEL")
        fun getChannelName(): String = getChannel()

        /** Sent as v= in every request envelope: the app's version name. */
        val appVersion: String get() = getVersionName() ?: "1.0"


        /**
         * Not anchored: it passes if a 1 followed by ten digits appears anywhere, so "13800138000"
         * and "tel:13800138000" pass while "2380013800" fails.
         */
        fun isMobileNumber(number: String): Boolean {
            if (TextUtils.isEmpty(number)) return false

            return Regex("[1]\\d{10}").containsMatchIn(number)
        }

        /**
         * Takes the first item of the primary clip; null comes back when there is no clip or that
         * item holds no text.
         */
        fun getClipboardText(ctx: Context): String? {
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clipboardData = clipboard.getPrimaryClip()
            if (clipboardData != null) {
                val clipboardItem = clipboardData.getItemAt(0)
                return clipboardItem?.getText()?.toString()
            }

            return null
        }


        /**
         * API 11 and up use the ClipData clipboard; older versions use the text-only
         * android.text.ClipboardManager.
         */
        @SuppressLint("ObsoleteSdkInt") fun copyToClipboard(ctx: Context, content: CharSequence) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                copyToClipboardNew(ctx, content)
            } else {
                copyToClipboardLegacy(ctx, content)
            }
        }


        fun setClipboardText(ctx: Context, content: CharSequence) = copyToClipboard(ctx, content)

        private fun copyToClipboardLegacy(context: Context, sequence: CharSequence) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboard.text = sequence

        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private fun copyToClipboardNew(context: Context, sequence: CharSequence) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // The clip label is the app name from ResourceCache; it is metadata, not part of the
            // pasted text.
            val clip = ClipData.newPlainText(ResourceCache.getString(R.string.app_name), sequence)
            clipboard.setPrimaryClip(clip)
        }


        /**
         * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; an
         * IOException, such as a missing asset, is printed and null returned.
         */
        fun readAsset(strName : String) : String? {
            try {
                //打开文件输入流
                val inputStream = assetManager.open(strName)
                val size = inputStream.available()
                //读取流
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                return String(buffer, charset = Charsets.UTF_8)
            } catch (e: IOException) {
                //打印异常信息
                e.printStackTrace()

            }
            return null
        }
    }
}

/** Top-level form of [AppUtils.runOnUI]. */
fun runOnUI(delay: Long = 0, f: () -> Unit) = AppUtils.runOnUI(delay, f)
