package com.solvimex.mall.util;

import vendor.codec.base64.Base64Transcoder;

public class Base64Utils {

    /**
     * The result is used as the raw X.509 key bytes in RsaCipher.
     */
    public static byte[] encode(String encodeString){
        return Base64Transcoder.decode(encodeString.getBytes());
    }

    public static String decode(byte[] encodeByte){
        return new String(Base64Transcoder.encode(encodeByte));
    }
}
