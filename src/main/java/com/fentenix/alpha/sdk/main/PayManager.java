/*
 * A lazily created singleton that drives one payment. startOrderWithCallback stores the caller's
 * result callback and builds a DPayRequest. startOrderPay checks that the WeChat or QQ client is
 * installed for those pay types, then sends the order through HttpClient with an OrderCallback. A
 * channel is then paid either through a PayPlugin loaded by PluginFactory or through WebActivity.
 * Results come back through same-package callback classes built with this manager. currentOrder,
 * statusCallback and resultCallback carry state between these steps until finishPay hands the
 * result to the caller and clears the singleton.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.alpha.AppContext;
import com.fentenix.alpha.util.AppUtil;
import com.fentenix.alpha.util.ChannelChecker;
import com.fentenix.alpha.util.Reporter;
import com.fentenix.alpha.pay.PayPlugin;
import com.fentenix.alpha.pay.query.OrderQuery;
import com.fentenix.alpha.net.HttpClient;
import com.fentenix.alpha.pay.net.bean.request.DPayRequest;
import com.fentenix.alpha.pay.net.bean.response.WebPayOrder;
import com.fentenix.alpha.pay.listener.PayResultCallback;
import com.fentenix.alpha.pay.listener.PayStatusCallback;
import com.fentenix.alpha.pay.model.PayChannel;
import com.fentenix.alpha.pay.order.OrderManager;
import com.fentenix.alpha.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 开启支付
 */
public class PayManager {

    /**
     * Set to null by finishPay, so the next getInstance builds a new manager.
     */
    private static PayManager instance;
    final String tag = PayManager.class.getSimpleName();

    /**
     * The caller's result listener. It is set per payment in startOrderWithCallback and called by
     * finishPay.
     */
    private com.fentenix.alpha.pay.listener.PayResultCallback resultCallback;
    /**
     * Set in openWebPay. While it is null, handleStatus does nothing.
     */
    private PayStatusCallback statusCallback;
    WebPayOrder pendingOrder;
    /**
     * The order being paid. pay() sends it again, and getPayType reads it for event reports.
     */
    DPayRequest currentOrder;


    /**
     * 获取支付管理器实例
     *
     * @return PayManager
     */
    public synchronized static PayManager getInstance() {
        // Synchronized so that concurrent first calls create a single instance.
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }


    /**
     * A null request is dropped without any callback. Otherwise a loading dialog is shown and
     * sendDPay gets an OrderCallback holding this manager, the activity, a PayChannel built from
     * the request's pay type and the status callback.
     */
    private void requestOrder(Activity activity, DPayRequest orderBean, PayStatusCallback callback) {
        if (orderBean == null) {
            return;
        }

        PayChannel channel = new PayChannel(orderBean.getPayType());
        LoadingDialog.showLoading(activity, "正在加载...");
        HttpClient.getInstance().sendDPay(orderBean, new OrderCallback(this, activity, channel, callback));
    }

    // 供同包的回调类上报事件
    static void reportEvent(PayManager manager, String type) {
        // Lets same-package callback classes report events that carry this manager's current pay
        // type.
        manager.reportEvent(type);
    }

    private void reportEvent(String type) {
        Map reportData = new HashMap();
        String pt = getPayType();
        // With no current order the pay type is empty, so the paytype key is left out rather than
        // sent empty.
        if (!TextUtils.isEmpty(pt)) {
            reportData.put("paytype", pt);
        }
        Reporter.reportEvent(type, reportData);
    }

    final String getPayType() {
        // Returns an empty string rather than null when no order is set.
        return currentOrder != null ? currentOrder.getPayType() : "";
    }

    /**
     * 回调客户端处理支付的状态信息
     *
     * @param type 接口返回状态值
     */
    public void handleStatus(int type) {
        if (statusCallback != null) {
            // Mapping: 0 is success and 2 is a cancel reported with -1. Codes 3, 4 and 5 have
            // their own messages, and any other code fails with the generic message; for example,
            // type 7 gives the generic failure text.
            if (type == 0) {
                statusCallback.onPaySuccess();
            } else if (type == 2) {
                statusCallback.onPayCancel(-1);
            } else {
                String desc;
                switch (type) {
                    case 3:
                        desc = "支付通道维护中，请使用其他方式支付";
                        break;
                    case 4:
                        desc = "请安装最新版本客户端";
                        break;
                    case 5:
                        desc = "未安装微信客户端或版本过低";
                        break;
                    default:
                        desc = "支付失败";
                        break;
                }

                statusCallback.onPayFail(desc);
            }
        }
    }

    /**
     * 回调支付结束并把结果返回给 caller
     *
     * @param resultCode      支付结果
     * @param resultInfoCp    结果信息
     * @param resultInfoAlpha 结果信息
     */
    public void finishPay(int resultCode, String resultInfoCp, String resultInfoAlpha) {
        if (resultCallback != null) {
            resultCallback.onPayResult(resultCode, resultInfoCp, resultInfoAlpha);
        }
        // Clearing the singleton discards currentOrder and both callbacks. References already held
        // still point at this manager, while getInstance will build a new one.
        instance = null;
    }

    public void pay(Activity activity) {
        // currentOrder must be set, because startOrderPay reads its pay type.
        startOrderPay(activity, currentOrder);
    }

    public void startOrderPay(Activity activity, DPayRequest orderBean) {
        currentOrder = orderBean;
        // When the required client is missing, isClientInstalled has already called finishPay with
        // code 3, so no request is sent.
        if (isClientInstalled(activity, orderBean.getPayType())) {
            requestOrder(activity, orderBean, new OrderStatusCallback(this, activity, false));
        }
    }

    public void resumePay(Activity activity, WebPayOrder orderBean) {
        // Queries using the web order's payType and orderId. A null order does nothing.
        if (orderBean != null) {
            startUrlPay(activity, orderBean.payType, orderBean.orderId);
        }
    }




    public void showRetryDialog(final Activity activity, String msg) {

        // The dialog cannot be cancelled. The positive button goes to RetryPayListener and the
        // negative one to PayRetryClickListener, both holding this manager and the activity.
        AlertDialog.Builder payRetry = new AlertDialog.Builder(activity);
        payRetry.setMessage(msg).setCancelable(false).setTitle("  提示").setPositiveButton("重新支付",
                new RetryPayListener(this, activity))
                .setNegativeButton("继续查询", new PayRetryClickListener(this, activity)).create().show();

    }

    /**
     * 启动支付应用
     *
     * @param activity 当前的Activity
     * @param cpOrder  支付的订单
     * @param payType  支付方式
     */
    public void startOrder(Activity activity, String cpOrder, String payType) {
        startOrderPay(activity, new DPayRequest(cpOrder, payType));
    }



    public void startOrderWithCallback(Activity activity, String cpOrder, String payType, PayResultCallback mPayResult) {
        // The order matters: resultCallback must be stored before startOrder, because
        // isClientInstalled may call finishPay straight away.
        AppContext.getInstance().setContext(activity);
        resultCallback = mPayResult;
        startOrder(activity, cpOrder, payType);
    }





    public void startChannelPay(Activity activity, PayChannel channel, PayStatusCallback paramStatusCallback) {
        LoadingDialog.showLoading(activity, "正在加载...");
        // The plugin gets the status callback directly. When loadPlugin returns null, the caller
        // gets code 3 through finishPay, which also clears the singleton.
        PayPlugin plugin = PluginFactory.getInstance().loadPlugin(channel.getPayType(), channel.getPluginClass());
        if (plugin != null) {
            plugin.startPay(activity, channel, paramStatusCallback);
        } else {
            finishPay(3, "", "支付方式加载失败");
        }
    }



    public void openWebPay(Activity activity, PayChannel channel, PayStatusCallback callback) {
        LoadingDialog.showLoading(activity, "正在加载...");
        // Stored before the Activity starts, so handleStatus can report web results. The channel's
        // extra is sent as the URL and the channel itself as a second extra.
        statusCallback = callback;
        try {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("PARAM_URL", channel.getExtra());
            intent.putExtra("PARAM_ORDER_BEAN", channel);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A WebActivity missing from the manifest shows up as ActivityNotFoundException. It is
            // reported through the status callback, not finishPay.
            callback.onPayFail("请检测AndroidManifest清单文件");
        }
    }

    public void startUrlPay(Activity activity, String pt, String extra) {
        String channelName;
        // An empty pt falls back to OrderManager's channel name. That name goes to queryOrder as
        // cpOrder, and extra goes as tid.
        if (!TextUtils.isEmpty(pt)) {
            channelName = pt;
        } else {
            channelName = OrderManager.getInstance().getChannelName();
        }

        queryOrder(activity, channelName, extra);
    }


    /**
     * 判断微信和QQ支付方式所需的客户端是否已安装，未安装时结束支付
     *
     * @param activity 当前的Activity
     * @param pt       支付方式
     */
    public boolean isClientInstalled(Activity activity, String pt) {
        String resultInfo;
        // Every pay type other than WeChat or QQ returns true. For those two, the package is
        // checked, and if it is missing the payment finishes with code 3 and false is returned.
        if (ChannelChecker.isWechat(pt)) {
            boolean installed = AppUtil.isInstalled(activity, "com.tencent.mm");
            if (!installed) {
                resultInfo = "未安装微信客户端或版本过低";
            } else {
                return true;
            }
        } else if (ChannelChecker.isQQ(pt)) {
            boolean installed = AppUtil.isInstalled(activity, "com.tencent.mobileqq");
            if (!installed) {
                resultInfo = "未安装QQ客户端或版本过低";
            } else {
                return true;
            }
        } else {
            return true;
        }
        finishPay(3, "", resultInfo);
        return false;
    }


    /**
     * 查询订单结果
     */
    public void queryOrder(Activity activity, String cpOrder, String tid) {
        // 查询支付结果
        OrderQuery paymentQry = new OrderQuery(activity);
        // A new OrderQuery is built for each call. Its result goes to a QueryResultCallback bound
        // to this manager and activity.
        paymentQry.query(cpOrder, tid, new QueryResultCallback(this, activity));
    }

}
