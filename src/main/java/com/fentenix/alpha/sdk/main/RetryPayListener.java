package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "重新支付" of the retry dialog: submits the current order again.
 */
class RetryPayListener implements DialogInterface.OnClickListener {

	final PayManager owner;
	final Activity activity;

	RetryPayListener(PayManager m, Activity a) {
		owner = m;
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.pay(activity);
		dialog.dismiss();
		dialog.cancel();
	}
}
