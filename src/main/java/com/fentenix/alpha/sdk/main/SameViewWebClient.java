/*
 * Makes every link the page follows load inside the same WebView instead of leaving the URL to the
 * default handling.
 */
package com.fentenix.alpha.sdk.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SameViewWebClient extends WebViewClient {
	
	final WebActivity activity;
	
	 SameViewWebClient(WebActivity wa) {
		 super();
		 activity = wa;
	 }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
