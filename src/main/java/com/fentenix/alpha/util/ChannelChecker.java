package com.fentenix.alpha.util;

import android.text.TextUtils;

/**
 * Pay types as the app passes them to PayEntry.startPay: 1 WeChat, 2 Alipay, 3 QQ wallet,
 * 4 UnionPay.
 */
public class ChannelChecker {
    public static boolean isWechat(String payType) {
        return "1".equals(payType);
    }

    public static boolean isAlipay(String payType) {
        return "2".equals(payType);
    }

    public static boolean isQqWallet(String payType) {
        return "3".equals(payType);
    }

    public static boolean isQQ(String payType) {
        return isQqWallet(payType);
    }

    public static boolean isUnionPay(String payType) {
        return "4".equals(payType);
    }

    /**
     * A channel with a code (see PayChannel) can be queried for its result after a cancel.
     */
    public static boolean isAvailable(String channelCode) {
        return !TextUtils.isEmpty(channelCode);
    }
}
