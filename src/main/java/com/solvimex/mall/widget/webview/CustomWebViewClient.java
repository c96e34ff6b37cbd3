package com.solvimex.mall.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvimex.mall.util.IntentHelperFacade;
import com.solvimex.mall.util.LogUtils;

/**
 * 定制webview的客户端类
 */
public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logError("WebView", "shouldOverrideUrlLoading,url->" + url);
        try {
            // If no app handles the scheme, or url is null, the call throws. The catch logs the
            // error and control falls through to openUrl instead of returning.
            if (url.startsWith("weixin://")) { //如果是微信Scheme 跳转处理
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            LogUtils.logThrowable("WebView", e);
        }
        try {
            Context context = view.getContext();
            if (IntentHelperFacade.openUrl(context, url)) {
                return true;
            }
        } catch (Throwable e) {
            LogUtils.logThrowable("WebView", e);
        }
        // The default implementation returns false, which lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.logError("WebView", "onPageFinished,url->" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.logError("WebView", "onReceivedError,errorCode->" + errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * SSL 证书错误时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        handler.cancel();
    }

}
