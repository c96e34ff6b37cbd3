/*
 * Parses a limit string such as "x-50" into one int: the number after the first '-', multiplied by
 * 100 and kept in value.
 */
package com.fentenix.alpha.rate;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 限额值
 */
public class RateLimit implements Serializable {
    // '-' 之后的数值乘以 100
    private int value;

    public RateLimit(String rateString) {
        parse(rateString);
    }

    /**
     * 解析 限额 字符串
     * @param rateString 限额字符串，取 '-' 之后的数值
     */
    private void parse(String rateString) {
        if (TextUtils.isEmpty(rateString)) {
            return;
        }
        int i = rateString.indexOf('-');
        // If there is no '-' or it sits at index 0, value stays 0. For example, "-5" returns here.
        if (i <= 0) {
            return;
        }
        // Example: "1-20" gives 20 * 100 = 2000. A non-numeric tail makes Integer.valueOf throw
        // NumberFormatException out of the constructor.
        int rate = Integer.valueOf(rateString.substring(i + 1)) * 100;
        value = rate;
    }
}
