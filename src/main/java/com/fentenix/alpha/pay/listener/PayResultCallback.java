package com.fentenix.alpha.pay.listener;

/**
 * Result of PayEntry.startPay: code 0 success, 2 cancelled, 3 failed.
 */
public interface PayResultCallback {
    void onPayResult(int resultCode, String resultInfoCp, String resultInfo);
}
