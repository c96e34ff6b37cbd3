/*
 * Shows one modal progress dialog at a time through a static reference, and dismissLoading closes
 * it.
 */
package com.fentenix.alpha.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    private static ProgressDialog progressDialog = null;

    public static void showLoading(Activity activity, String message){
        if(activity == null) return;
        // A second call replaces the reference without dismissing the earlier dialog, so
        // dismissLoading reaches only the latest one.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so dismissLoading is the only way to close it here.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void dismissLoading(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
