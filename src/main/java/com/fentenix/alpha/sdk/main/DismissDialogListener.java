/*
 * Dialog button handler that only closes the dialog; the activity it holds is not used in onClick.
 */
package com.fentenix.alpha.sdk.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final WebActivity activity;
	
	DismissDialogListener(WebActivity wa) {
		activity = wa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
