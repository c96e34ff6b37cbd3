/*
 * Turns content and file URIs into file paths, builds image pick and camera capture intents, and
 * routes non-web URLs to the dialer, SMS, mail or intent: targets. The companion keeps one shared
 * instance of this field-less class and forwards static calls to it. handleUrl tests the URL
 * prefixes in a fixed order and hands each match to a private helper. Most launches go through
 * startActivityOrThrow, which adds FLAG_ACTIVITY_NEW_TASK and rethrows launch failures as
 * ActivityLaunchException. The class holds no state, so calls need no particular order.
 */
package com.solvimex.mall.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.solvimex.mall.app.App
import java.io.File
import java.net.URISyntaxException
import java.net.URLDecoder

class IntentHelper {
    /** Static forms of the members below, as callers use them (also as UriUtils). */
    companion object {
        private val helper = IntentHelper()
        fun getPathFromUri(uri: Uri?): String = helper.getPathFromUri(uri)
        /**
         * resolveUri and getPath return exactly what getPathFromUri returns.
         */
        fun resolveUri(uri: Uri?): String = helper.getPathFromUri(uri)
        fun getPath(uri: Uri?): String = helper.getPathFromUri(uri)
        fun createPickIntent(): Intent = helper.createPickIntent()
        fun createCaptureIntent(context: Context, path: String): Intent = helper.createCaptureIntent(context, path)
    }

    fun getPathFromUri(uri: Uri?): String {
        if (uri == null) return ""
        var path: String = ""
        val scheme = uri.toString()
        if (scheme.startsWith("file")) {
            path = uri.path!!
        } else {
            val resolver = App.getInstance().getContentResolver()
            val cursor = resolver.query(uri, null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex("_data")
                    if (index >= 0) {
                        path = cursor.getString(index) ?: ""
                    }
                }
                cursor.close()
            }
        }
        return path
    }

    /**
     * Calls FileUtils.ensureFileOrDir on the path before turning it into a URI, so the camera has
     * a target to write to.
     */
    fun getFileUri(context: Context, path: String): Uri {
        return toContentUri(context, File(path))
    }

    private fun toContentUri(context: Context, file: File): Uri {
        FileUtils.ensureFileOrDir(file)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name, "_" and the channel, for example
            // "com.solvimex.mall_x" for channel "x". getUriForFile throws IllegalArgumentException
            // unless a provider with exactly that authority is declared.
            uri = FileProvider.getUriForFile(context, App.getInstance().packageName + "_" + CommonUtils.helper.getChannel(), file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    fun createCaptureIntent(context: Context, path: String): Intent {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The camera app saves the full-size photo to this URI rather than returning a thumbnail.
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(context, path))
        return pictureIntent
    }

    fun createPickIntent(): Intent {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return pickIntent
    }

    fun handleUrl(context: Context, url: String): Boolean {
        if (url.startsWith("wtai://")) {
            if (url.length > 13) {
                val phoneNum = url.substring(13)
                dialPhone(context, phoneNum)
                return true
            }
        } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
            sendSms(context, url)
            return true
        } else if (url.startsWith("mailto:")) {
            sendMail(context, url)
            return true
        } else if (handleIntentUrl(context, url)) {
            return true
        }

        return false
    }

    /**
     * The whole mailto URL, including any query, is passed unchanged. With a null context or url
     * nothing starts, yet handleUrl still reports true.
     */
    private fun sendMail(context: Context?, url: String?) {
        if (context != null && url != null) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            startActivityOrThrow(context, intent)
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call.
     */
    private fun dialPhone(context: Context, phoneNum: String) {
        val url = "tel:" + phoneNum
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityOrThrow(context, intent)
    }


    /**
     * Trace of "sms:123?body=hi%20there": qargs is 7, startIndex is 4, and 7 - 4 > 1, so the
     * number is "123". body starts after index 8 + 5, giving "hi there" once URL-decoded. For
     * "sms:1?body=x" the gap is 1, so the number stays "". Without a '?', the rest of the URL is
     * the number. The body runs to the end of the URL, so any later parameters are included. Every
     * Throwable, including a launch failure, is printed and swallowed.
     */
    private fun sendSms(context: Context, url: String) {
        try {
            var separator: String? = null
            var body: String? = null
            var number = ""
            val qargs = url.indexOf('?', 0)
            var startIndex = 0
            var hasQargs = false
            val bodyQueryIndex = url.indexOf("body=", 0)
            if (url.startsWith("sms:")) {
                separator = "sms:"
                startIndex = url.indexOf(separator, 0) + separator.length
            } else if (url.startsWith("smsto:")) {
                separator = "smsto:"
                startIndex = url.indexOf(separator, 0) + separator.length
            }

            if (qargs - startIndex > 1) {
                hasQargs = true
            }
            if (qargs > -1) {
                if (hasQargs) {
                    number = url.substring(startIndex, qargs)
                }
            } else {
                number = url.substring(startIndex)
            }

            if (bodyQueryIndex > -1) {
                body = url.substring(bodyQueryIndex + 5)
                if (!TextUtils.isEmpty(body)) {
                    body = URLDecoder.decode(body, "UTF-8")
                }
            }

            // separator is set here, because handleUrl only calls sendSms for "sms:" or "smsto:"
            // URLs.
            val uri = Uri.parse(separator!! + number)
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", body)
            startActivityOrThrow(context, intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    /**
     * NEW_TASK is required when context is not an Activity, or startActivity throws. Only
     * ActivityNotFoundException and SecurityException are wrapped; other exceptions pass through
     * unchanged.
     */
    private fun startActivityOrThrow(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val ak = ActivityLaunchException()
            ak.initCause(e)
            throw ak
        } catch (e: SecurityException) {
            val ak = ActivityLaunchException()
            ak.initCause(e)
            throw ak
        }

    }

    /**
     * Returns false for empty or http(s) URLs, for URLs that do not parse, and for unresolvable
     * intents that name no package. If an intent names a package but no activity resolves, a
     * market search for that package is opened instead, and its result is returned.
     */
    private fun handleIntentUrl(context: Context, url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false
        }
        val intent: Intent
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (ignored: URISyntaxException) {
            return false
        }

        val packageManager = context.packageManager
        val info = packageManager.resolveActivity(intent, 0)
        if (info == null) {
            val pkg = intent.getPackage()
            if (pkg != null) {
                val newIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + pkg))
                newIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                return CommonUtils.helper.startActivitySafely(context, newIntent)
            }
            return false
        }

        // Only allow browsable targets from web-supplied intent URLs
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With no component or selector, the URL cannot name an exact class. Resolution then
        // depends on action, data and categories, so the added BROWSABLE category must match.
        intent.component = null
        intent.selector = null

        when (context) {
            is Activity -> {
                var result: Boolean
                try {
                    // startActivityIfNeeded returns false when the calling activity itself would
                    // handle the intent, and handleUrl then reports false. Here a
                    // SecurityException is not wrapped.
                    result = context.startActivityIfNeeded(intent, -1)

                } catch (ex: ActivityNotFoundException) {
                    val ak = ActivityLaunchException()
                    ak.initCause(ex)
                    throw ak
                }
                return if (result) {
                    true
                } else false
            }
            else -> return CommonUtils.helper.startActivitySafely(context, intent)
        }
    }
}
