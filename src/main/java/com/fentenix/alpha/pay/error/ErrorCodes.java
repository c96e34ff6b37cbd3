/*
 * Maps the four known retCode values to fixed Chinese texts.
 */
package com.fentenix.alpha.pay.error;

/**
 * Texts of the query's retCode values.
 */
public class ErrorCodes {
    public static String describe(String retCode) {
        if ("SUCCESS".equals(retCode)) return "支付成功";
        if ("NOTPAY".equals(retCode)) return "未支付";
        if ("PAY_CANCEL".equals(retCode)) return "支付取消";
        if ("PAY_FAIL".equals(retCode)) return "支付失败";
        // Any other code comes back as given, e.g. "ORDER_CLOSED" returns "ORDER_CLOSED", and null
        // returns "null".
        return String.valueOf(retCode);
    }
}
