/*
 * Holds a WebView only through a WeakReference, so this holder does not keep the view from being
 * garbage-collected.
 */
package com.solvimex.mall.widget.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WeakWebViewRef {

    private WeakReference<WebView> viewRef;

    public WeakWebViewRef(WebView view) {
        this.viewRef = new WeakReference<>(view);
    }

}
