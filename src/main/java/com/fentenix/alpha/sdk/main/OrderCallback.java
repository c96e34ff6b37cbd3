/*
 * Handles the server's reply to an order submission and routes payment onward through the owning
 * PayManager. A reply that parses into a WebPayOrder has its config version cached in preferences,
 * a pay_interface event reported, and the order stored in owner.pendingOrder before branching on
 * the result code. Code 0 launches web or channel payment, 5513 starts URL payment, 5512 shows a
 * retry dialog, and any other code finishes the pay with status 3. An unparsable reply fails the
 * callback directly, while a transport failure finishes the pay with status 3.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentenix.alpha.http.PayResultCallback;
import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.pay.listener.PayStatusCallback;
import com.fentenix.alpha.pay.model.PayChannel;
import com.fentenix.alpha.pay.order.OrderManager;
import com.fentenix.alpha.pay.net.bean.model.OrderInfo;
import com.fentenix.alpha.pay.net.bean.response.OrderError;
import com.fentenix.alpha.pay.net.bean.response.WebPayOrder;
import com.fentenix.alpha.pay.net.parser.JsonParser;
import com.fentenix.alpha.ui.dialog.LoadingDialog;
import com.fentenix.alpha.util.Reporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单提交结果回调
 */
class OrderCallback implements PayResultCallback {
	
	final PayManager owner;
	final Activity activity;
	final PayChannel payParams;
	/**
	 * May be null; every call made on it here is guarded by a null check.
	 */
	final PayStatusCallback callback;
	
	OrderCallback(PayManager m, Activity a, PayChannel pay, PayStatusCallback cb) {
		owner = m;
		activity = a;
		payParams = pay;
		callback = cb;
	}
	
	private void reportSubpayShow(String error) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("code", error);
		Reporter.report("subpay_show", params);
	}

	@Override
	public void onSuccess(JSONObject json) {
		 Log2.info(owner.tag, "下单响应结果", json.toString());
		// 销毁Dialog
		LoadingDialog.dismissLoading();
		WebPayOrder webOrder = null;
		webOrder = (WebPayOrder) JsonParser.parse(WebPayOrder.class, json);
		if (webOrder != null)
		{
			int respCode = webOrder.getResult().code;
			// Config is optional; its version is saved under the fentenix_config preferences only
			// when it is present.
			if (webOrder.config != null) {
				SharedPreferences prefs = activity.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				
				editor.putString("config_version", webOrder.config.version);
				// commit writes synchronously on this thread, unlike apply.
				editor.commit();
			}
			
			Map<String,String> params = new HashMap<String, String>();
			params.put("paytype", owner.getPayType());
			params.put("code", String.valueOf(respCode));
			Reporter.report("pay_interface", params);
			// the 5512 and 5513 branches read this reply through pendingOrder too
			owner.pendingOrder = webOrder;
			
			// 成功时
			if (0 == respCode)
			{
				OrderInfo channelInfo = webOrder.orderInfo;

				Map<String,String> showParams = new HashMap<String, String>();
				showParams.put("paytype", owner.getPayType());
				// orderInfo can be null; transid is then left out of the report and the
				// OrderManager channel info stays unchanged.
				if(channelInfo != null) {
					showParams.put("transid", channelInfo.transId);
					OrderManager.getInstance().setChannelInfo(channelInfo);
				}
				showParams.put("orderid", webOrder.orderId);
				showParams.put("code", String.valueOf(respCode));
				Reporter.report("subpay_show", showParams);
				
				// Both extra and orderInfo are needed to fill payParams; without them no payment
				// starts and the callback gets a failure message instead.
				if (!TextUtils.isEmpty(webOrder.extra) && channelInfo != null) {
					payParams.setExtra(webOrder.extra);
					payParams.setFlag(webOrder.flag);
					payParams.setToken(webOrder.token);
					// The order id is stored in the signature field and the transaction id in the
					// product-name field of payParams.
					payParams.setSignature(webOrder.orderId);
					payParams.setNotifyUrl(channelInfo.notifyUrl);
					payParams.setProductName(channelInfo.transId);
					 // WEB and DAT open a web payment; any other payType, including null, goes to
					 // the channel payment path.
					 if ("WEB".equals(webOrder.payType)
							 || "DAT".equals(webOrder.payType)) {
						owner.openWebPay(activity,payParams,callback);
					} else {
						"SDK".equals(webOrder.payType);
						owner.startChannelPay(activity,payParams,callback);
					}
				} else {
					 if (callback != null) {
						 callback.onPayFail("支付通道维护中，请使用其他方式支付");
					 }
				}
			}
			else if(5513 == respCode) {
				// This branch does not set the notify URL, so it is whatever payParams held before
				// this reply.
				String notifyUrl = payParams.getNotifyUrl();
				// Reads the pay URL from the order stored above and falls back to an empty string
				// if pendingOrder is null.
				String payUrl = owner.pendingOrder != null ? owner.pendingOrder.url : "";
				owner.startUrlPay(activity, notifyUrl, payUrl);
			} else if(5512 == respCode) {
				owner.showRetryDialog(activity, webOrder.getResult().message);
			} else {
				// For an unhandled code, the server message is reported as the code, and the pay
				// then ends with status 3 and that message.
				reportSubpayShow(webOrder.getResult().message);
				owner.finishPay(3, "", webOrder.getResult().message);
			}
		}
		else{
			// A null parse result is treated as a network error, and the callback is told directly
			// rather than through finishPay.
			if (callback != null) {
				callback.onPayFail("网络异常，请重试");
			}
			reportSubpayShow("网络异常，请重试");
			Log2.error(owner.tag, "orderRsp is null");
		}
	}

	@Override
	public void onFailure(JSONObject jsonObject) {
		LoadingDialog.dismissLoading();
		Log2.error(owner.tag, "订单请求响应onError回调!!!");
		
		// Uses the server's error message when there is one, and falls back to the generic network
		// message when the body does not parse or has no message.
		OrderError error = (OrderError) JsonParser.parse(OrderError.class, jsonObject);
		if(error != null && !TextUtils.isEmpty(error.getMessage())) {
			owner.finishPay(3, "", error.getMessage());
		} else {
			owner.finishPay(3, "", "网络异常，请重试");
		}
	}

}
