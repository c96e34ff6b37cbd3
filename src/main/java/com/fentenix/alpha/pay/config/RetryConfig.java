package com.fentenix.alpha.pay.config;

/**
 * How many extra posts HttpTask makes for an empty reply or one without "Code".
 */
public class RetryConfig {
    private static RetryConfig instance;
    private int retryCount = 2;

    public synchronized static RetryConfig getInstance() {
        if (instance == null) {
            instance = new RetryConfig();
        }
        return instance;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
