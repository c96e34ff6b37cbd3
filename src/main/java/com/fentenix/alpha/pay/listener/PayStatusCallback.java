package com.fentenix.alpha.pay.listener;

/**
 * Outcome of one pay attempt (web page or plugin).
 */
public interface PayStatusCallback {
    void onPaySuccess();

    void onPayCancel(int result);

    void onPayFail(String msg);
}
