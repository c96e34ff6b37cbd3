/*
 * Receives the outcome of a payment status query and ends the payment through
 * PayManager.finishPay, with status 0 and the order id on success and status 3 otherwise. A
 * timeout and a failure both finish with 3. A failure also copies any returned order and channel
 * info into OrderManager and reports pay_cancel when the return code is PAY_CANCEL.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.pay.error.ErrorCodes;
import com.fentenix.alpha.pay.listener.PayStatusObserver;
import com.fentenix.alpha.pay.order.OrderManager;
import com.fentenix.alpha.pay.net.bean.response.PayStatusListener;
import com.fentenix.alpha.ui.dialog.LoadingDialog;

/**
 * 支付结果查询回调
 */
class QueryResultCallback implements PayStatusObserver {

	final PayManager owner;
	Activity activity;
	
	public QueryResultCallback(PayManager m, Activity a) {
		owner = m;
		activity = a;
	}

	@Override
	public void onQueryTimeout() {
		owner.finishPay(3, "", "未查到支付结果");
	}

	@Override
	public void onPaid(PayStatusListener l) {
		Log2.debug("", "---this is pay query succ---");
		LoadingDialog.dismissLoading();
		if (l != null) {

			String tranId = l.getOrderId();
			owner.finishPay(0, tranId, "支付成功");
			PayManager.reportEvent(owner, "pay_success");

		} else {
			// A paid callback with no status object is still finished as a failure.
			owner.finishPay(3, "", "支付失败");
		}
	}

	@Override
	public void onPayFailed(PayStatusListener l) {
		LoadingDialog.dismissLoading();
		String errMsg = "支付失败";
		if (l != null) {
			if (l.getPayOrder() != null) {
				OrderManager.getInstance().setPayOrder(l.getPayOrder());
			}
			if (l.getOrderInfo() != null) {
				OrderManager.getInstance().setChannelInfo(l.getOrderInfo());
			}
			// Whenever a status object is present, the default message is replaced by getErrMsg,
			// even if that value is null.
			errMsg = l.getErrMsg();
			Log2.debug(owner.tag, "支付失败onQueryPayResultFail(retCode:[" + ErrorCodes.describe(l.getRetCode()) + "],errMsg:[" + l.getErrMsg() + "])");
			if ("PAY_CANCEL".equals(l.getRetCode())) {
				PayManager.reportEvent(owner, "pay_cancel");
			}
		}

		owner.finishPay(3, "", errMsg);
	}

}
