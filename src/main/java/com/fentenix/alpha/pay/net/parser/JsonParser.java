package com.fentenix.alpha.pay.net.parser;

import com.fentenix.alpha.log.Log2;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Fills a reply bean from the reply JSON; null when there is none or it does not fit.
 */
public class JsonParser {
    private static final Gson gson = new Gson();

    public static Object parse(Class<?> cls, JSONObject json) {
        if (json == null) return null;
        try {
            return gson.fromJson(json.toString(), cls);
        } catch (Exception e) {
            Log2.error("JsonParser", e.toString());
            return null;
        }
    }
}
