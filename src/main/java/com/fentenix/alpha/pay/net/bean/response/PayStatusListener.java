/*
 * Gson target for the query reply, adding getters over the fields the JSON fills. OrderQuery reads
 * the code and retCode to decide between paid, failed and asking again.
 */
package com.fentenix.alpha.pay.net.bean.response;

import com.fentenix.alpha.pay.net.bean.model.OrderInfo;
import com.fentenix.alpha.pay.net.bean.model.PayOrder;

/**
 * Reply of /v4/qr, the pay result query: retCode SUCCESS, NOTPAY, PAY_CANCEL or another failure.
 */
public class PayStatusListener extends PayReply {
    private String orderId;
    /**
     * retCode stays null when the reply lacks it, and OrderQuery then treats the order as failed.
     */
    private String retCode;
    private String errMsg;
    private PayOrder payOrder;
    private OrderInfo orderInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
