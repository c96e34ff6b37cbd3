/*
 * Both methods ignore their argument and return the same fixed Chinese server-busy retry message.
 */
package com.solvimex.mall.error;

public class ServerErrorMessages {

    public static String getServerBusyMessage(int errorCode) {

        return "服务器开小差了，请稍后重试！";

    }

    public static String getServerBusyMessageFor(String message) {

        return "服务器开小差了，请稍后重试！";

    }
}
