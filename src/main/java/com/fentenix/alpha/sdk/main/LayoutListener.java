/*
 * One-shot global-layout listener: on the first layout pass after a page finishes, it dismisses
 * the loading dialog and then unregisters itself so later layouts leave the dialog alone.
 */
package com.fentenix.alpha.sdk.main;

import android.view.ViewTreeObserver;

import com.fentenix.alpha.ui.dialog.LoadingDialog;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WebPageClient client;
	final ViewTreeObserver observer;
	
	LayoutListener(WebPageClient wpc, ViewTreeObserver vto) {
		client = wpc;
		observer = vto;
	}

	@Override
	public void onGlobalLayout() {
		LoadingDialog.dismissLoading();
		
		// The removeOnGlobalLayoutListener name exists only from API 16, so older devices need the
		// earlier spelling.
		if (android.os.Build.VERSION.SDK_INT < 16) { 
		    observer.removeGlobalOnLayoutListener(this);
		} else { 
		    observer.removeOnGlobalLayoutListener(this);
		}
	}
}
