/*
 * Reads the server's Msg text through the Result that PayReply builds.
 */
package com.fentenix.alpha.pay.net.bean.response;

/**
 * A failed request ({"Code":-1/-2,"Msg":..}).
 */
public class OrderError extends PayReply {
    public String getMessage() {
        return getResult().message;
    }
}
