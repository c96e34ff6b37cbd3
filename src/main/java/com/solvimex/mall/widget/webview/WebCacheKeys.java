/*
 * Static helper that namespaces cache keys; string concatenation turns a null key into "bx_null".
 */
package com.solvimex.mall.widget.webview;

public class WebCacheKeys {

    /**
     * 为key加上"bx_"前缀
     */
    public static String withPrefix(String key) {
        return "bx_" + key;
    }

}
