/*
 * Parses a "low-high" string into two ints, each multiplied by 100. For example, "21-89" gives low
 * 2100 and high 8900. Empty input, or no '-' after index 0, leaves both at 0.
 */
package com.fentenix.alpha.rate;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 限额范围
 */
public class RateRange implements Serializable {
    // 范围的最小值
    private int low;
    // 范围的最大值
    private int high;

    public RateRange(String rateString) {
        parse(rateString);
    }

    /**
     * 解析 限额 字符串
     * @param rateString 限额字符串，如21-89
     */
    private void parse(String rateString) {
        if (TextUtils.isEmpty(rateString)) {
            return;
        }
        int i = rateString.indexOf('-');
        if (i <= 0) {
            return;
        }

        // Only the first '-' splits the string, so "5--3" gives low 500 and high -300. Non-numeric
        // parts throw NumberFormatException.
        String sLow = rateString.substring(0, i);
        String sHigh = rateString.substring(i + 1);
        this.low = Integer.valueOf(sLow) * 100;
        this.high = Integer.valueOf(sHigh) * 100;
    }
}
