package com.fentenix.alpha.pay.net.bean.model;

import java.io.Serializable;

/**
 * The pay channel's side of an order.
 */
public class OrderInfo implements Serializable {
    public String transId;
    public String notifyUrl;
    public String channelName;
}
