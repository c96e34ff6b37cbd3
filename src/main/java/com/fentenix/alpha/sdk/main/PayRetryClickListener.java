/*
 * Retry button for the payment dialog: it resumes the order stored in owner.pendingOrder, if there
 * is one, then closes the dialog, so with no stored order it only closes.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

class PayRetryClickListener implements DialogInterface.OnClickListener {
	
	final PayManager owner;
	final Activity activity;
	
	PayRetryClickListener(PayManager m, Activity a) {
		owner = m;
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.pendingOrder != null) {
			owner.resumePay(activity, owner.pendingOrder);
		}
		dialog.dismiss();
		dialog.cancel();
	}
}
