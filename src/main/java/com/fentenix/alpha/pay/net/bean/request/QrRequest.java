/*
 * Builds the JSON body of a result query from the order id and the transaction id.
 */
package com.fentenix.alpha.pay.net.bean.request;

import com.fentenix.alpha.pay.net.api.RequestBodyProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of /v4/qr, the pay result query of one transaction.
 */
public class QrRequest implements RequestBodyProvider {
    private final String cpOrder;
    private final String tid;

    public QrRequest(String cpOrder, String tid) {
        this.cpOrder = cpOrder;
        this.tid = tid;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("cpOrder", cpOrder);
            // A null cpOrder or tid makes put remove that key, so the field is left out of the
            // body.
            json.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
