/*
 * Static entry points for a host app. init saves the acid in the private fentenix_config
 * preferences, gives the application context to AppContext, and configures Reporter and sends an
 * init event. startPay checks its arguments, drops calls that come within 500 ms of the last
 * accepted one, reports an inst_pay event and passes the order to the PayManager singleton.
 * Problems found before the callback is known are only logged or shown as a Toast. Later argument
 * errors go back through the callback with result code 3.
 */
package com.fentenix.alpha.sdk.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.AppContext;
import com.fentenix.alpha.util.Reporter;
import com.fentenix.alpha.util.device.DeviceInfo;
import com.fentenix.alpha.pay.net.config.PayConstants;
import com.fentenix.alpha.pay.listener.PayResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付入口
 */
public class PayEntry {
    /**
     * 防重复提交，500ms 提交的间隔，大于 500ms 才会真正提交
     */
    private static long lastSubmitTime = 0;

    /**
     * 支付入口
     *
     * @param mActivity  当前的 activity
     * @param cpOrder    支付参数
     * @param payType    支付方式
     * @param mPayResult PayResultCallback 用来通知支付结果
     */
    public static void startPay(Activity mActivity, String cpOrder, int payType, PayResultCallback mPayResult) {
        // Without an Activity there is nothing to show a Toast on or to pay from, so the call only
        // logs and returns.
        if (mActivity == null) {
            Log2.error("Quillbox", "Activity is null ");
            return;
        }
        // With no callback, the failure can only be shown as a Toast; nothing is reported to the
        // caller.
        if (mPayResult == null) {
            Log2.error("Quillbox", "startPay 回调地址不能为空");
            Toast.makeText(mActivity, "startPay -- IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            return;
        }

        // From here on, argument errors go to the callback as code 3 with an empty second
        // argument.
        if (TextUtils.isEmpty(cpOrder)) {
            Log2.error("Quillbox", "startPay paramUrl 参数不能为空");
            mPayResult.onPayResult(3, "", "startPay paramUrl 参数不能为空");
            return;
        }

        Log2.info("Quillbox", "支付参数CpOrder :" + cpOrder);
        if (TextUtils.isEmpty(String.valueOf(payType))) {
            Log2.error("Quillbox", "startPay payType 参数不能为空");
            mPayResult.onPayResult(3, "", "startPay payType 参数不能为空");
            return;
        }
        Log2.info("Quillbox", "支付参数payType :" + payType);
        // A rejected repeat returns without calling the callback, so the caller gets no result for
        // it.
        if (!canSubmit()) {
            Log2.error("Quillbox", "请勿重复提交");
            return;
        } else {
            Log2.info("Quillbox", "开始提交");
        }

        // 添加埋点： 调用应用startPay 接口
        Reporter.reset();
        // The inst_pay event carries payType as a string under the paytype key.
        Map dataMap = new HashMap();
        dataMap.put("paytype", String.valueOf(payType));
        Reporter.reportEvent("inst_pay", dataMap);
        // From here on, PayManager delivers the result: it stores mPayResult and calls it from
        // finishPay.
        PayManager.getInstance().startOrderWithCallback(mActivity, cpOrder, String.valueOf(payType), mPayResult);
    }

    /**
     * 初始化
     *
     * @param mActivity 当前上下文
     * @param mAppid    appid
     * @param mAcid     acid，为空时保存 999
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void init(Activity mActivity, String mAppid, String mAcid) {
        Log2.info("Quillbox", "开始调用应用init接口!!");
        if (mActivity == null) {
            Log2.error("Quillbox", "Activity is null ");
            return;
        }

        // An empty appId stops init before anything is stored or reported.
        if (TextUtils.isEmpty(mAppid)) {
            Toast.makeText(mActivity, "appId不能为空  ", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // "999" is written when no acid is given. commit writes synchronously, and a failure
            // is only logged, so init still goes on to set up AppContext and Reporter.
            SharedPreferences sp = mActivity.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (TextUtils.isEmpty(mAcid)) {
                editor.putString("acid", "999");
            } else {
                editor.putString("acid", mAcid);
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log2.error("Quillbox", "acid saved to sharedPrefences failed。" + e.toString());
        }
        final AppContext mAppData = AppContext.getInstance();
        // AppContext gets the application context here. PayManager.startOrderWithCallback later
        // sets it again to the paying Activity.
        mAppData.setContext(mActivity.getApplicationContext());

        // 添加埋点： 调用应用init 接口
        Reporter.init(mActivity, PayConstants.reportSource, PayConstants.reportVersion,
                DeviceInfo.getInfo(), mAppid, "gameinit", PayConstants.reportServer);
        // Reporter.init above receives the device info, appId and the gameinit tag. The init event
        // is then reported and flushed at once, inside init.
        Reporter.start();
        Reporter.reportEvent("init");
        Reporter.flush();
    }

    /**
     * 防重复提交机制
     *
     * @return 距上次提交超过 500ms 时返回 true
     */
    private static boolean canSubmit() {
        // Example: a call at 1000 ms after one accepted at 700 ms is rejected (gap 300 ≤ 500) and
        // leaves lastSubmitTime at 700. The window is therefore measured from the last accepted
        // call. Math.abs lets a clock set backwards pass once the gap exceeds 500 ms.
        try {
            long now = System.currentTimeMillis();
            if (Math.abs(now - lastSubmitTime) > 500) {
                lastSubmitTime = now;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }
}
