/*
 * Base of the reply beans that Gson fills; code and message are handed out together as a new
 * immutable Result.
 */
package com.fentenix.alpha.pay.net.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Every pay server reply carries "Code" (0 ok) and "Msg".
 */
public class PayReply {
    /**
     * Code starts at -1, so a reply without "Code" reads as a failure and never as 0.
     */
    @SerializedName("Code")
    private int code = -1;
    @SerializedName("Msg")
    private String msg;

    public Result getResult() {
        return new Result(code, msg);
    }

    public static class Result {
        public final int code;
        public final String message;

        Result(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
