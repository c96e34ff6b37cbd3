/*
 * Sets up a WebView with fixed settings when it is constructed, and lets subclasses supply its
 * download listener, page client and chrome client through three overridable factory methods. The
 * init block applies the settings, installs whatever the factories return and keeps the chrome
 * client in a field so that a callback can be attached later through setChromeListener. It also
 * registers a JavaScript interface object. loadHtmlBody puts a stylesheet and a rem-scaling script
 * in front of an HTML fragment and loads the result as base64 data.
 */
package com.solvimex.mall.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Component of WebView
 */
open class BaseWebView : WebView {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    companion object {
        private const val ABOUT_BLANK = "about:blank"
    }

    /**
     * Holds the same client that was installed, so setChromeListener can reach it; it stays null
     * when createChromeClient returns null.
     */
    private var chromeClient: CallbackWebChromeClient? = null

    /**
     * Runs during construction, after the initializer above has set chromeClient to null; if this
     * block came before that declaration, the null initializer would run afterwards and wipe out
     * the client assigned here. The factories are called from here, so subclass overrides run
     * before the subclass's own properties are initialized and must not depend on them.
     */
    init {
        initSettings()
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.apply {
            javaScriptEnabled = true
            // 4.3以下关闭密码保存
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // savePassword is only changed below API 18 (JELLY_BEAN_MR2).
                savePassword = false
            }
            // Form data is never stored, whatever the version.
            saveFormData = false
            domStorageEnabled = true
            // Together with loadWithOverviewMode, this lets the page's viewport meta tag decide
            // the layout width and zooms out so the content fits the screen width.
            useWideViewPort = true

            setSupportZoom(true)
            // TEXT_AUTOSIZING is set only on versions above KITKAT; older versions keep the
            // default layout algorithm.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            }
            loadWithOverviewMode = true
        }
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        isLongClickable = false
        // Each factory result is installed only when it is non-null, so an override that returns
        // null leaves the WebView's own default in place.
        createDownloadListener()?.run { this@BaseWebView.setDownloadListener(this) }
        createWebViewClient()?.run { this@BaseWebView.webViewClient = this }
        chromeClient = createChromeClient()
        chromeClient?.run { this@BaseWebView.webChromeClient = this }
        // Exposes a WeakWebViewRef around this view to page scripts under the name returned by
        // WebCacheKeys.withPrefix("bxm"); this happens whatever the factories returned.
        this@BaseWebView.addJavascriptInterface(WeakWebViewRef(this@BaseWebView), WebCacheKeys.withPrefix("bxm"))
    }

    /**
     * 设置WebChromeClient的回调监听，必要时先创建WebChromeClient
     */
    fun setChromeListener(listener: WebViewCallback) {
        // Creates the chrome client only if init left none, which happens when createChromeClient
        // returned null there. If it returns null again, the safe call below drops the listener
        // without any error.
        if (chromeClient == null) {
            chromeClient = createChromeClient()
            chromeClient?.run { this@BaseWebView.webChromeClient = this }
        }
        chromeClient?.setCallback(listener)
    }

    /**
     * 设置下载监听，默认为外部下载
     */
    protected open fun createDownloadListener(): ExternalDownloadListener? =
        ExternalDownloadListener()

    /**
     * 设置WebViewClient，默认为自定义WebViewClient，若不需要处理请返回null
     */
    protected open fun createWebViewClient(): CustomWebViewClient? = CustomWebViewClient()

    /**
     * 设置WebChromeClient，默认为自定义CallbackWebChromeClient，若不需要处理请返回null
     */
    protected open fun createChromeClient(): CallbackWebChromeClient? = CallbackWebChromeClient()

    /**
     * @param context html内容
     */
    fun loadHtmlBody(context: String) {
        // The style removes all margins and padding and sizes .con_img and .con_word in rem. The
        // script sets the root font size to one tenth of the page width, with the width capped at
        // 540 per dpr unit, adds a viewport meta tag when none exists and recomputes the size 300
        // ms after a resize. Example: with a dpr of 1 and a 360px-wide page, the root size is
        // 36px, so .con_word text is 0.47 × 36 ≈ 16.9px; any page wider than 540px at that dpr is
        // held at 54px.
        val meta = "<style type=\"text/css\">\n" +
                "*{\n" +
                " margin:0;\n" +
                " padding:0;\n" +
                "}\n" +
                ".con_img {\n" +
                " width: 100%;\n" +
                " height: auto;\n" +
                "}\n" +
                ".con_word {\n" +
                " font-size: 0.47rem;\n" +
                " line-height: 0.69rem;\n" +
                " margin-bottom: 0.2rem;\n" +
                " color: #222222;\n" +
                " width: 100%;\n" +
                " overflow: hidden;\n" +
                " box-sizing: border-box;\n" +
                "}\n" +
                "</style>" +
                "<script>! function(a, b) {\n" +
                "\tfunction c() {\n" +
                "\t\tvar b = f.getBoundingClientRect().width;\n" +
                "\t\tb / i > 540 && (b = 540 * i);\n" +
                "\t\tvar c = b / 10;\n" +
                "\t\tf.style.fontSize = c + \"px\", k.rem = a.rem = c\n" +
                "\t}\n" +
                "\tvar d, e = a.document,\n" +
                "\t\tf = e.documentElement,\n" +
                "\t\tg = e.querySelector('meta[name=\"viewport\"]'),\n" +
                "\t\th = e.querySelector('meta[name=\"flexible\"]'),\n" +
                "\t\ti = 0,\n" +
                "\t\tj = 0,\n" +
                "\t\tk = b.flexible || (b.flexible = {});\n" +
                "\tif(g) {\n" +
                "\t\tconsole.warn(\"将根据已有的meta标签来设置缩放比例\");\n" +
                "\t\tvar l = g.getAttribute(\"content\").match(/initial\\-scale=([\\d\\.]+)/);\n" +
                "\t\tl && (j = parseFloat(l[1]), i = parseInt(1 / j))\n" +
                "\t} else if(h) {\n" +
                "\t\tvar m = h.getAttribute(\"content\");\n" +
                "\t\tif(m) {\n" +
                "\t\t\tvar n = m.match(/initial\\-dpr=([\\d\\.]+)/),\n" +
                "\t\t\t\to = m.match(/maximum\\-dpr=([\\d\\.]+)/);\n" +
                "\t\t\tn && (i = parseFloat(n[1]), j = parseFloat((1 / i).toFixed(2))), o && (i = parseFloat(o[1]), j = parseFloat((1 / i).toFixed(2)))\n" +
                "\t\t}\n" +
                "\t}\n" +
                "\tif(!i && !j) {\n" +
                "\t\tvar p = (a.navigator.appVersion.match(/android/gi), a.navigator.appVersion.match(/iphone/gi)),\n" +
                "\t\t\tq = a.devicePixelRatio;\n" +
                "\t\ti = p ? q >= 3 && (!i || i >= 3) ? 3 : q >= 2 && (!i || i >= 2) ? 2 : 1 : 1, j = 1 / i\n" +
                "\t}\n" +
                "\tif(f.setAttribute(\"data-dpr\", i), !g)\n" +
                "\t\tif(g = e.createElement(\"meta\"), g.setAttribute(\"name\", \"viewport\"), g.setAttribute(\"content\", \"initial-scale=\" + j + \", maximum-scale=\" + j + \", minimum-scale=\" + j + \", user-scalable=no\"), f.firstElementChild) f.firstElementChild.appendChild(g);\n" +
                "\t\telse {\n" +
                "\t\t\tvar r = e.createElement(\"div\");\n" +
                "\t\t\tr.appendChild(g), e.write(r.innerHTML)\n" +
                "\t\t}\n" +
                "\ta.addEventListener(\"resize\", function() {\n" +
                "\t\tclearTimeout(d), d = setTimeout(c, 300)\n" +
                "\t}, !1), a.addEventListener(\"pageshow\", function(a) {\n" +
                "\t\ta.persisted && (clearTimeout(d), d = setTimeout(c, 300))\n" +
                "\t}, !1), \"complete\" === e.readyState ? e.body.style.fontSize = 12 * i + \"px\" : e.addEventListener(\"DOMContentLoaded\", function() {\n" +
                "\t\te.body.style.fontSize = 12 * i + \"px\"\n" +
                "\t}, !1), c(), k.dpr = a.dpr = i, k.refreshRem = c, k.rem2px = function(a) {\n" +
                "\t\tvar b = parseFloat(a) * this.rem;\n" +
                "\t\treturn \"string\" == typeof a && a.match(/rem$/) && (b += \"px\"), b\n" +
                "\t}, k.px2rem = function(a) {\n" +
                "\t\tvar b = parseFloat(a) / this.rem;\n" +
                "\t\treturn \"string\" == typeof a && a.match(/px$/) && (b += \"rem\"), b\n" +
                "\t}\n" +
                "}(window, window.lib || (window.lib = {}));</script>"
        // The style and script come before the caller's HTML, so they are in place before the
        // fragment's content is parsed. The combined text is encoded to UTF-8 bytes and then to
        // base64 without padding.
        val encoded = Base64.encodeToString((meta + context).toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
        // Passing "base64" as the encoding makes loadData decode the payload, and the charset in
        // the MIME type makes WebView read the bytes as UTF-8, so non-ASCII text in the fragment
        // is kept.
        loadData(encoded, "text/html; charset=UTF-8", "base64")
    }

}
