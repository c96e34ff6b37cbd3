package com.fentenix.alpha.util;

/**
 * The fixed session key (Base64) that SecureBody encrypts and signs with; the pay server holds the
 * same key.
 */
public class PublicKeyProvider {
    public static String getKey() {
        return "bWFsbHN0dWItcGF5a2V5IQ==";
    }
}
