package com.fentenix.alpha.pay.listener;

import com.fentenix.alpha.pay.net.bean.response.PayStatusListener;

/**
 * The outcome of a pay result query: paid, failed or cancelled, or no answer after the last try.
 */
public interface PayStatusObserver {
    void onPaid(PayStatusListener listener);
    void onPayFailed(PayStatusListener listener);
    void onQueryTimeout();
}
