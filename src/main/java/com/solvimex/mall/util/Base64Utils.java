/*
 * Converts between Base64 text and raw bytes through a vendor transcoder, using the platform
 * default charset on the string side.
 */
package com.solvimex.mall.util;

import vendor.codec.base64.Base64Transcoder;

public class Base64Utils {

    public static byte[] decode(String base64){
        return Base64Transcoder.decode(base64.getBytes());
    }

    public static String encode(byte[] bytes){
        return new String(Base64Transcoder.encode(bytes));
    }
}
