package com.fentenix.alpha.pay.net.bean.response;

import com.fentenix.alpha.pay.net.bean.model.OrderInfo;

/**
 * Reply of /v4/dpay.
 */
public class WebPayOrder extends PayReply {
    public String orderId;
    /** WEB or DAT: extra is the pay page; SDK: a native plugin. */
    public String payType;
    public String extra;
    public boolean flag;
    public String token;
    public String url;
    public OrderInfo orderInfo;
    public Config config;

    public static class Config {
        public String version;
    }
}
