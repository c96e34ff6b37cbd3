/*
 * Carries one request into HttpTask. Path, body provider and callback come in through the
 * constructor, and successJson and errorJson are filled by doInBackground and read in
 * deliverResult.
 */
package com.fentenix.alpha.net;

import com.fentenix.alpha.http.PayResultCallback;
import com.fentenix.alpha.pay.net.api.RequestBodyProvider;

import org.json.JSONObject;

class RequestParams {
    public String path;
    public RequestBodyProvider requestBody;
    public PayResultCallback callback;
    public JSONObject successJson;
    public JSONObject errorJson;
    public RequestParams(String path, RequestBodyProvider requestBody, PayResultCallback callback){
        this.path = path;
        this.requestBody = requestBody;
        this.callback = callback;
    }
}
