/*
 * Dialog button handler that finishes the web activity with result code 2, then dismisses and
 * cancels the dialog.
 */
package com.fentenix.alpha.sdk.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final WebActivity activity;
	
	CancelDialogListener(WebActivity wa) {
		activity = wa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult(2);
		dialog.dismiss();
		dialog.cancel();
	}
}
