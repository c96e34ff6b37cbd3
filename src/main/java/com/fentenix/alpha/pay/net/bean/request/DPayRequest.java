/*
 * Builds the JSON body of a pay order request from the app's order data, the pay type and two
 * values read from shared prefs. The prefs are read again on each getBody call, so a retry sends
 * whatever acid or config version is stored by then.
 */
package com.fentenix.alpha.pay.net.bean.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.alpha.AppContext;
import com.fentenix.alpha.pay.model.PayChannel;
import com.fentenix.alpha.pay.net.api.RequestBodyProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of /v4/dpay: the app's pay data, the pay type, and the acid and config version kept in the
 * prefs "fentenix_config".
 */
public class DPayRequest implements RequestBodyProvider {
    private final String cpOrder;
    private final String payType;

    public DPayRequest(String cpOrder, String payType) {
        this.cpOrder = cpOrder;
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public String getChannelCode() {
        // Builds a new PayChannel from payType on every call and takes its channel code.
        return new PayChannel(payType).getChannelCode();
    }

    @Override
    public String getBody() {
        // AppContext must already hold a context, otherwise this line throws a
        // NullPointerException.
        SharedPreferences sp = AppContext.getInstance().getContext()
                .getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        try {
            json.put("cpOrder", cpOrder);
            json.put("payType", payType);
            // Missing prefs fall back to acid "999" and an empty config version.
            json.put("acid", sp.getString("acid", "999"));
            json.put("configVersion", sp.getString("config_version", ""));
        } catch (JSONException e) {
            // A JSON error is only printed, and the body is still returned with the keys put
            // before the error.
            e.printStackTrace();
        }
        return json.toString();
    }
}
