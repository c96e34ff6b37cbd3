package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.alpha.pay.model.PayChannel;

/**
 * The web pay page (PARAM_URL) of an order (PARAM_ORDER_BEAN). The page ends by loading
 * http://127.0.0.1/...SUCCESS, UNKNOWN or CANCEL (WebPageClient); the result goes to
 * PayManager.handleStatus. Links to pay apps are handed to those apps.
 */
public class WebActivity extends Activity {
	static final String TAG = "WebActivity";

	boolean redirecting = false;
	boolean pageFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayChannel channel = (PayChannel) getIntent().getSerializableExtra("PARAM_ORDER_BEAN");
		String title = channel == null ? "" : channel.getChannelTitle();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText("〈 返回    " + (TextUtils.isEmpty(title) ? "支付" : title));
		titleView.setTextSize(17);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding(30, 30, 30, 30);
		titleView.setOnClickListener(new BackClickListener(this));
		root.addView(titleView);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		String url = getIntent().getStringExtra("PARAM_URL");
		if (TextUtils.isEmpty(url)) {
			finishWithResult(1);
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("确定要取消支付吗？").setCancelable(false)
				.setPositiveButton("确定", new CancelDialogListener(this))
				.setNegativeButton("继续支付", new DismissDialogListener(this)).create().show();
	}

	/**
	 * 0 paid (or unknown, then queried), 2 cancelled, other codes failed.
	 */
	void finishWithResult(int code) {
		PayManager.getInstance().handleStatus(code);
		finish();
	}

	boolean isPayUrl(String url) {
		return url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")
				|| url.startsWith("mqqapi://") || url.startsWith("upwrp://");
	}

	/**
	 * Opens the pay app; without it the payment ends (5 WeChat missing, 4 other app missing).
	 */
	boolean handlePayUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			finishWithResult(url.startsWith("weixin://") ? 5 : 4);
		}
		return true;
	}
}
