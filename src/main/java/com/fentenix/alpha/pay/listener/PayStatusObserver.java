package com.fentenix.alpha.pay.listener;

import com.fentenix.alpha.pay.net.bean.response.PayStatusListener;

/**
 * Registration and removal of PayStatusListener instances, plus a reset.
 */
public interface PayStatusObserver {
    void addListener(PayStatusListener listener);
    void removeListener(PayStatusListener listener);
    void reset();
}
