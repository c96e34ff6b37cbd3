/*
 * Static helpers for limit strings. parse delegates to RateParseResult, and parseRate reads a
 * "KEY:number" string, returning the number only when the key is exactly RATE and the number is
 * above 0.
 */
package com.fentenix.alpha.rate;

import android.text.TextUtils;

/**
 * 限额字符解析器
 */
public class RateParser {
    public static RateParseResult parse(String rateString) {
        RateParseResult result = new RateParseResult();
        result.parse(rateString);

        return result;
    }

    /**
     * 解析 RATE:数值 形式的字符串，数值为正时返回该数值，否则返回 0
     * */
    public static int parseRate(String rateText) {
        if (TextUtils.isEmpty(rateText)) {
            return 0;
        }

        int rate = 0;
        int i = rateText.indexOf(':');
        // If there is no ':' or it sits at index 0, the result is 0.
        if (i <= 0) {
            return 0;
        }
        String sKey = rateText.substring(0, i);
        String sVal = rateText.substring(i + 1);
        // Example: "RATE:15" gives 15, while "RATE:-3" and "MAX:15" give 0. A non-numeric value
        // throws NumberFormatException.
        int iVal = Integer.valueOf(sVal);
        if ("RATE".equals(sKey) && iVal > 0) {
            rate = iVal;
        }

        return rate;
    }
}
