/*
 * Polls the pay server for one transaction, sending at most three requests two seconds apart. Each
 * reply either goes to the observer as a final result or passes to again, which schedules the next
 * query or reports a timeout. The tries counter is shared by all calls on one instance and is
 * never reset.
 */
package com.fentenix.alpha.pay.query;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.alpha.net.HttpClient;
import com.fentenix.alpha.http.PayResultCallback;
import com.fentenix.alpha.pay.listener.PayStatusObserver;
import com.fentenix.alpha.pay.net.bean.request.QrRequest;
import com.fentenix.alpha.pay.net.bean.response.PayStatusListener;
import com.fentenix.alpha.pay.net.parser.JsonParser;
import com.fentenix.alpha.ui.dialog.LoadingDialog;

import org.json.JSONObject;

/**
 * Asks the pay server for the result of a transaction. A paid order goes to onPaid, a failed
 * or cancelled one to onPayFailed; while it is unpaid (or the query fails) it asks again, and
 * after the last try it calls onQueryTimeout.
 */
public class OrderQuery {
    private static final int MAX_TRIES = 3;
    private static final long INTERVAL = 2000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int tries = 0;

    public OrderQuery(Activity activity) {
        this.activity = activity;
    }

    public void query(final String cpOrder, final String tid, final PayStatusObserver observer) {
        // Only the first try opens the loading dialog; later polls leave it showing.
        if (tries == 0) {
            LoadingDialog.showLoading(activity, "正在查询支付结果...");
        }
        tries++;
        HttpClient.getInstance().sendQr(new QrRequest(cpOrder, tid), new PayResultCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                PayStatusListener result = (PayStatusListener) JsonParser.parse(PayStatusListener.class, json);
                // Code 0 with any retCode except NOTPAY is final: SUCCESS means paid and anything
                // else, null included, means failed. A reply that fails to parse, a nonzero code
                // or NOTPAY means asking again.
                if (result != null && result.getResult().code == 0 && !"NOTPAY".equals(result.getRetCode())) {
                    if ("SUCCESS".equals(result.getRetCode())) {
                        observer.onPaid(result);
                    } else {
                        observer.onPayFailed(result);
                    }
                } else {
                    again(cpOrder, tid, observer);
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                again(cpOrder, tid, observer);
            }
        });
    }

    private void again(final String cpOrder, final String tid, final PayStatusObserver observer) {
        // tries counts requests already sent, so it reads 1, 2 and then 3: only the first two
        // failed replies schedule another query and the third ends polling.
        if (tries >= MAX_TRIES) {
            LoadingDialog.dismissLoading();
            observer.onQueryTimeout();
            return;
        }
        // The handler runs on the main looper, so the next query starts on the UI thread 2000 ms
        // later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                query(cpOrder, tid, observer);
            }
        }, INTERVAL);
    }
}
