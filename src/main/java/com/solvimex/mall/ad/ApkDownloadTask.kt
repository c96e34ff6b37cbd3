/*
 * Downloads an APK from a URL on a background thread into a new file under the APK cache
 * directory, then hands it to the system package installer. Progress goes to a horizontal progress
 * dialog or, once moveToBackground succeeds, to a notification. The inBackground flag picks the
 * target for both the progress and the final result. downloadApk returns null after a complete
 * download and an error text otherwise. handleResult uses that to decide whether to install, and
 * in every branch it clears the shared updating flag.
 */
package com.solvimex.mall.ad

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import com.solvimex.mall.app.App
import com.solvimex.mall.cache.CachePaths
import com.solvimex.mall.dialog.HorizontalProgressDialog
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.FileUtils
import com.solvimex.mall.util.IntentHelper
import com.solvimex.mall.util.NotificationManagerHolder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.SoftReference
import java.net.HttpURLConnection
import java.net.URL

class ApkDownloadTask : AsyncTask<String, Int, String> {
    /**
     * Held softly so the task does not keep the dialog alive; if the dialog is reclaimed, every
     * dialog call below is skipped by the ?. chain.
     */
    private val dialogRef: SoftReference<HorizontalProgressDialog>?
    private var apkPath: String = ""
    private var inBackground = false
    private var _progress = 0

    constructor(progressDialog: HorizontalProgressDialog) {
        dialogRef = SoftReference(progressDialog)
        // Set once at construction as the directory plus the current epoch milliseconds plus .apk,
        // so each task writes its own file and launchInstaller later opens that same path.
        apkPath = CachePaths.getApkDir() + System.currentTimeMillis() + ".apk"
    }

    override fun doInBackground(vararg strings: String): String? {
        return downloadApk(*strings)
    }

    override fun onPostExecute(s: String?) {
        handleResult(s)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        updateProgress(*values)
    }

    protected fun downloadApk(vararg sUrl: String): String? {
        var conn: HttpURLConnection? = null
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            // Only the first URL argument is used; any further arguments are ignored.
            val url = URL(sUrl[0])
            conn = url.openConnection() as HttpURLConnection
            conn.connect()
            // Any status other than 200 ends the task with an error text, and no file is written.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + conn.responseCode +
                        " " + conn.responseMessage
            }
            // This is -1 when the server sends no length; the copy still runs but publishes no
            // progress.
            val fileLength = conn.contentLength
            input = conn.inputStream
            val destFile = File(apkPath)
            FileUtils.ensureFileOrDir(destFile)
            output = FileOutputStream(destFile)
            val bytes = ByteArray(4096)
            var total: Long = 0
            var count: Int
            while (input!!.read(bytes).also { count = it } != -1) {
                // A cancelled run returns null just like a success, but AsyncTask then calls
                // onCancelled instead of onPostExecute, so handleResult does not run.
                if (isCancelled) {
                    input.close()
                    output.close()
                    conn.disconnect()
                    return null
                }
                total += count.toLong()
                // Percent done, for example 2048 of 8192 bytes gives 25.
                if (fileLength > 0) publishProgress((total * 100.0f / fileLength).toInt())
                output.write(bytes, 0, count)
            }
        } catch (ex: Throwable) {
            // Any failure, such as a malformed URL or a write error, becomes the result text,
            // which handleResult treats as a failed download.
            return ex.toString()
        } finally {
            CommonUtils.helper.closeQuietly(output)
            CommonUtils.helper.closeQuietly(input)
            if (null != conn) {
                conn.disconnect()
            }
        }
        return null
    }

    protected fun updateProgress(vararg progress: Int?) {
        // Stored so that moveToBackground can start the notification at the current percentage.
        _progress = progress[0]!!
        if (inBackground) {
            NotificationManagerHolder.updateNotification(_progress)
        } else {
            dialogRef?.get()?.setProgress(_progress)
        }
    }

    /**
     * s is null after a complete download and the error text otherwise. The installer runs only
     * after a complete download: at once in background mode, from the dialog's button otherwise.
     */
    protected fun handleResult(s: String?) {
        if (inBackground) {
            inBackground = false
            NotificationManagerHolder.cancelNotification()
            if (s == null) launchInstaller(App.getInstance())
        } else if (s != null) {
            dialogRef?.get()?.dismiss()
        } else {
            dialogRef?.get()?.setProgress(100)
            dialogRef?.get()?.setButtonText("立即安装")
            dialogRef?.get()?.setOnCommitClickListener {
                launchInstaller(App.getInstance())
                dialogRef?.get()?.dismiss()
            }
        }
        UpdateState.setUpdating(false)
    }

    /**
     * Returns false and leaves the dialog in charge when notifications are not allowed; the caller
     * decides what happens then.
     */
    fun moveToBackground(): Boolean {
        if (NotificationManagerHolder.canNotify(App.getInstance())) {
            inBackground = true
            NotificationManagerHolder.startNotification(_progress)
            return true
        }
        return false
    }

    private fun launchInstaller(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(IntentHelper().getFileUri(context, apkPath), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
