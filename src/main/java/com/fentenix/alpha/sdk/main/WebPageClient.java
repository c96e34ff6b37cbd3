/*
 * Tracks page loading for WebActivity through its shared pageFinished and redirecting flags and
 * decides where each navigation goes. A load counts as finished only if it was not a redirect, and
 * the loading dialog is then dismissed after the next layout pass. A navigation is either handed
 * to the activity's pay handler, ends the activity on result URLs under a fixed local prefix, or
 * reloads in the same view with a Referer header.
 */
package com.fentenix.alpha.sdk.main;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class WebPageClient extends WebViewClient {

	final WebActivity activity;
	
	WebPageClient(WebActivity wa) {
		super();
		activity = wa;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 页面资源加载完毕
		if(!activity.redirecting) {
			activity.pageFinished = true;
		}
		if (activity.pageFinished && !activity.redirecting) {
			
			// 销毁Dialog
			ViewTreeObserver vto = view.getViewTreeObserver();
			// Without an observer there is no layout to wait for, so the dialog is dismissed at
			// once.
			if(vto != null) {
				vto.addOnGlobalLayoutListener(new LayoutListener(this, vto));
			} else {
				LoadingDialog.dismissLoading();
			}
		} else {
			activity.redirecting = false;
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.pageFinished = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(!activity.pageFinished) activity.redirecting = true;
		activity.pageFinished = false;
		Log2.info(WebActivity.TAG, url);
		if (url == null) {
			activity.finishWithResult(1);
			return false;
		}
		
		if (activity.isPayUrl(url)) {
			return activity.handlePayUrl(url);
		}
		
		if (url.startsWith("http://127.0.0.1/"))
		{
			// SUCCESS and UNKNOWN both finish with 0, CANCEL finishes with 2, and any other ending
			// finishes with 1.
			if (url.endsWith("SUCCESS") || url.endsWith("UNKNOWN"))
			{
				activity.finishWithResult(0);
			}
			else if (url.endsWith("CANCEL"))
			{
				activity.finishWithResult(2);
			}
			else
			{
				activity.finishWithResult(1);
			}
		}
		else
		{
			Map<String,String> extraHeaders = new HashMap<String,String>();
			// Sends the current page as the Referer header, which a plain loadUrl call would not
			// set.
			extraHeaders.put("Referer", view.getUrl());
			view.loadUrl(url,extraHeaders);
		}
		return true;
	}

}
