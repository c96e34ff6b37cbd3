package com.fentenix.alpha.pay;

import android.app.Activity;

import com.fentenix.alpha.pay.listener.PayStatusCallback;
import com.fentenix.alpha.pay.model.PayChannel;

/**
 * A native pay channel, loaded by class name (PluginFactory).
 */
public interface PayPlugin {
    void startPay(Activity activity, PayChannel channel, PayStatusCallback callback);
}
