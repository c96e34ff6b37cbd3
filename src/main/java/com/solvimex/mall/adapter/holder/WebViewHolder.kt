/*
 * Uses a BaseWebView created in code as a list item that spans the full width, wraps its height
 * and has 12dp side margins. The item gets its content through loadContent with an HTML body
 * string, and bind does nothing.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.widget.webview.BaseWebView

class WebViewHolder<Bean> private constructor(view: WebView) : BaseViewHolder<Bean>(view) {
    companion object {
        fun <Bean> create(context: Context): WebViewHolder<Bean> {
            val webView = BaseWebView(context)
            return WebViewHolder(webView)
        }
    }

    init {
        val dp12 = DisplayUtilsHolder.dp2px(12)
        // RecyclerView.LayoutParams are set up front because the web view is built without a
        // parent or layout file. The 12dp margin is converted to pixels once and used on both
        // sides.
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = dp12
        layoutParams.rightMargin = dp12
        view.layoutParams = layoutParams
    }

    override fun bind(item: Bean) {

    }

    fun loadContent(item: String) {
        (itemView as? BaseWebView)?.loadHtmlBody(item)
    }
}
