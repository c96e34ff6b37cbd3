/*
 * Hands every download the WebView starts to another app: it wraps the URL in an ACTION_VIEW
 * intent with FLAG_ACTIVITY_NEW_TASK and starts it through CommonUtils from App.instance, ignoring
 * the user agent, content disposition, MIME type and length.
 */
package com.solvimex.mall.widget.webview

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.solvimex.mall.app.App
import com.solvimex.mall.util.CommonUtils

/**
 * 执行外部下载，由外部程序处理下载的网页地址
 * 扩展功能，默认为外部下载，可另设自定义下载监听
 */
class ExternalDownloadListener : DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        CommonUtils.helper.startIntent(App.instance, intent)
    }

}
