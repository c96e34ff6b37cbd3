/*
 * Turns the outcome of one pay attempt into PayManager calls. Success resumes the pending order,
 * failure ends the payment with code 3, and a cancel either resumes or ends it with code 2. Each
 * path first dismisses the loading dialog.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.pay.listener.PayStatusCallback;
import com.fentenix.alpha.ui.dialog.LoadingDialog;
import com.fentenix.alpha.util.ChannelChecker;

/**
 * 支付结果回调
 */
class OrderStatusCallback implements PayStatusCallback {

	Activity activity;
	boolean closeOnExit;
	
	final PayManager owner;
	
	public OrderStatusCallback(PayManager m, Activity a, boolean closeOnExitFlag) {
		owner = m;
		activity = a;
		closeOnExit = closeOnExitFlag;
	}

	@Override
	public void onPaySuccess() {
		Log2.debug(owner.tag, "---this is pay succ---");
		LoadingDialog.dismissLoading();
		owner.resumePay(activity, owner.pendingOrder);
	}

	@Override
	public void onPayCancel(int result) {
		Log2.debug(owner.tag, "---this is pay cancel---");
		LoadingDialog.dismissLoading();
		// A cancel on a channel with a code still resumes the pending order, so its result can be
		// checked. Without a code the cancel is reported and the payment ends.
		if (ChannelChecker.isAvailable(owner.currentOrder.getChannelCode())) {
			owner.resumePay(activity, owner.pendingOrder);
		} else {
			PayManager.reportEvent(owner, "pay_cancel");
			owner.finishPay(2, "", "支付取消");
		}
	}

	@Override
	public void onPayFail(String msg) {
		Log2.debug(owner.tag, "---this is pay fail---");
		LoadingDialog.dismissLoading();
		// The app gets the result before the fail event is reported, the reverse of the cancel
		// path.
		owner.finishPay(3, "", msg);
		PayManager.reportEvent(owner, "pay_fail");
	}
}
