package com.fentenix.alpha.pay.net.bean.model;

/**
 * Channels that have a code of their own (see PayChannel).
 */
public enum ChannelType {
    ALIPAY("ALIPAY", "支付宝");

    private final String code;
    private final String name;

    ChannelType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
