/*
 * Shows one web page in a WebView under a navigation bar. newInstance packs the url, an optional
 * title and useWebTitle into the arguments. initView reads them, resolves the url through
 * NetConstants.encoder, sets the bar title and loads the page behind a loading indicator. The
 * Chrome callback hides the indicator when loading completes and can replace the title with the
 * page's own. Back presses step through the WebView history, and lifecycle events resume or pause
 * the WebView.
 */
package com.solvimex.mall.web

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.NetConstants
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.callback.Validatable
import com.solvimex.mall.util.LogUtils
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.widget.webview.BaseWebView
import com.solvimex.mall.widget.webview.WebViewCallback

class WebFragment : BaseFragment(), Validatable {

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    private var url: String? = null

    private var title: String? = null

    private var useWebTitle = true

    override fun initData() {
        setupNavigationBar(requireView().findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        // The callback is attached before the url check, so it is set even when the fragment then
        // closes its activity.
        view?.findViewById<BaseWebView>(ViewIds.webview)?.setChromeListener(WebViewCallbackImpl(this))
        url = arguments?.getString("url")
        // A missing or empty url closes the activity and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            finishActivity()
            return
        }
        url = NetConstants.encoder.resolveUrl(url!!)
        title = arguments?.getString("title")
        if (TextUtils.isEmpty(title)) {
            // Without a title argument, the bar shows the app name until the page reports its own
            // title.
            title = getString(R.string.app_name)
        }
        setNavigationTitle(title!!)
        // Falls back to true only when there are no arguments at all; newInstance always stores
        // the flag.
        useWebTitle = arguments?.getBoolean("useWebTitle") ?: true
        loadUrl(url)
    }

    private fun loadUrl(url: String?) {
        view?.findViewById<BaseWebView>(ViewIds.webview)?.let {
            // Shown only when the WebView is found; WebViewCallbackImpl hides it once progress
            // reaches 100.
            showLoading()
            LogUtils.LOGGER.logError("WebBrowserAty", "loadUrl -> $url")
            it.loadUrl(url)
        }
    }

    private fun setNavigationTitle(title: CharSequence) {
        view?.findViewById<NavigationBar>(ViewIds.navigation_bar)?.setTitle(title)
    }

    override fun isEnabled(): Boolean {
        val webView = view?.findViewById<BaseWebView>(ViewIds.webview)
        // Going back in web history consumes the press (true); with no history, the press passes
        // on.
        if (webView?.canGoBack() == true) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<BaseWebView>(ViewIds.webview)?.let {
            it.onResume()
            // WebView timers are process-wide, so resuming or pausing them here affects every
            // WebView in the app.
            it.resumeTimers()
        }
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<BaseWebView>(ViewIds.webview)?.let {
            it.onPause()
            it.pauseTimers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<BaseWebView>(ViewIds.webview)?.destroy()
    }

    private class WebViewCallbackImpl(private val fragment: WebFragment) : WebViewCallback {
        override fun onTitleReceived(webView: WebView, title: String) {
            // The page title replaces the bar title only when useWebTitle is set; otherwise the
            // argument title stays.
            if (fragment.useWebTitle) {
                fragment.setNavigationTitle(title)
            }
        }

        override fun onProgressUpdate(webView: WebView, progress: Int) {
            // Only exactly 100 hides the loading indicator; intermediate progress leaves it
            // showing.
            if (progress == 100) {
                fragment.hideLoading()
            }
        }
    }

    companion object {
        fun newInstance(url: String, title: String? = null, useWebTitle: Boolean = true): WebFragment {
            // An empty url fails right away with a thrown Throwable instead of creating a
            // fragment.
            if (TextUtils.isEmpty(url)) {
                throw Throwable("URL NOT BE NULL !!!")
            }
            val args = Bundle()
            // An empty title is not stored, so initView falls back to the app name.
            if (!TextUtils.isEmpty(title)) {
                args.putString("title", title)
            }
            args.putString("url", url)
            args.putBoolean("useWebTitle", useWebTitle)
            return WebFragment().apply { this.arguments = args }
        }
    }
}
