/*
 * Forwards a click on the view it is attached to into the activity's back handling.
 */
package com.fentenix.alpha.sdk.main;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final WebActivity activity;
	
	BackClickListener(WebActivity wa) {
		activity = wa;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
