/*
 * Receiver for page title and load progress (0 to 100) forwarded by CallbackWebChromeClient.
 */
package com.solvimex.mall.widget.webview;

import android.webkit.WebView;

public interface WebViewCallback {

    /**
     * 回调标题接收事件
     */
    void onTitleReceived(WebView view, String title);

    void onProgressUpdate(WebView view, int progress);

}
