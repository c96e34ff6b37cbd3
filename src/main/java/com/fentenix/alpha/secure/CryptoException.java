package com.fentenix.alpha.secure;

/**
 * Failure to encode a request or decode a reply; code is the reply's error byte or 100/101.
 */
public class CryptoException extends RuntimeException {
    private final int code;

    public CryptoException(int code) {
        this(code, "error code " + code);
    }

    public CryptoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CryptoException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    @Override
    public String toString() {
        return "CryptoException(" + code + "): " + getMessage();
    }
}
