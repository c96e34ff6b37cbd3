/*
 * Singleton that starts one background HttpTask per pay request, for a fixed endpoint path, and
 * passes it the request body and the callback in a RequestParams. It also builds the error JSON
 * objects that HttpTask stores and passes to callbacks, and it holds hostIndex, the host choice
 * that every task reads and advances.
 */
package com.fentenix.alpha.net;

import com.fentenix.alpha.http.PayResultCallback;
import com.fentenix.alpha.pay.net.bean.request.DPayRequest;
import com.fentenix.alpha.pay.net.bean.request.QrRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    static final String TAG = "a";
    private static HttpClient instance = new HttpClient();

    // 正常情况下为0,当主IP无法访问时+1,以此类推,最多3个
    static int hostIndex = 0;

    private HttpClient() {
    }

    public synchronized static HttpClient getInstance() {
        return instance;
    }

    /**
     * Code -2 means there was no connection, so no request was sent. The method is an instance
     * method, so HttpTask calls it through its client field. json stays null only if put throws.
     */
    final JSONObject createNetworkErrorJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("Code", -2);
            json.put("Msg", "网络连接失败，请检查网络(-2)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Code -1 is the generic failure that HttpTask uses for exhausted retries, host or post
     * failures, and results that were never set.
     */
    static JSONObject createExceptionJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("Code", -1);
            json.put("Msg", "网络异常，请稍后重试(-1)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void sendDPay(DPayRequest dPayRequest, PayResultCallback callback){
        // Each call builds a new task, because an AsyncTask can run only once.
        HttpTask dpayTask = new HttpTask(this, new RequestParams("/v4/dpay", dPayRequest, callback));
        dpayTask.execute();
    }

    public void sendQr(QrRequest qrRequest, PayResultCallback callback){
        HttpTask qrTask = new HttpTask(this, new RequestParams("/v4/qr", qrRequest, callback));
        qrTask.execute();
    }
}
