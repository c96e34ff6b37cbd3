/*
 * WebChromeClient that forwards page titles and loading progress to an optional WebViewCallback.
 * While no callback is set, both events are dropped, and setCallback can replace the callback at
 * any time.
 */
package com.solvimex.mall.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 带回调的Chrome client, 转发标题和进度事件
 */
public class CallbackWebChromeClient extends WebChromeClient {

    protected WebViewCallback callback;

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.onTitleReceived(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressUpdate(view, newProgress);
        }
    }

}
