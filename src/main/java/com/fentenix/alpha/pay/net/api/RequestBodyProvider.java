package com.fentenix.alpha.pay.net.api;

/**
 * The JSON text of a request; HttpTask asks for it again on every attempt.
 */
public interface RequestBodyProvider {
    String getBody();
}
