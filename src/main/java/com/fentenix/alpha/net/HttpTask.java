/*
 * Runs one pay request off the main thread. onPreExecute checks connectivity, doInBackground posts
 * the body with retries and host fallback, and onPostExecute hands the stored result to the
 * callback. postWithFallback picks a host from the shared HttpClient.hostIndex and advances it on
 * unknown-host errors. postEncrypted encrypts the request body with rsaCipher and decrypts the
 * response with it. Results travel only through the successJson and errorJson fields of
 * RequestParams, which doInBackground writes and deliverResult reads.
 */
package com.fentenix.alpha.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentenix.alpha.AppContext;
import com.fentenix.alpha.http.CryptoUtil;
import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.pay.config.RetryConfig;
import com.fentenix.alpha.util.Base64Util;
import com.fentenix.alpha.util.NetworkUtil;
import com.fentenix.alpha.util.Reporter;
import com.fentenix.alpha.secure.CryptoException;
import com.fentenix.alpha.secure.SecureBody;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
class HttpTask extends AsyncTask<Void, Integer, Void> {

    final HttpClient client;
    byte[] publicKey = Base64Util
            .decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCT7QoWXDMIyns7BiubpsTuIgF9DafA44M8IJ12ZVs8hmlDwG+B4GHf+kQrInMBanUO59WpV8Bm6epZa/vDTuphReUYogH5Qv0bEzaqrO/laByTW92lOL2X4gRKaqy+E02kw2GVk3mn7ZBFvT27d/ybtZEFLr1zn+P+8cdOQ9CSWQIDAQAB");
    /**
     * The same cipher both encodes the outgoing body and decodes the response.
     */
    SecureBody rsaCipher = new SecureBody(29, publicKey);
    private RequestParams requestParams;
    /**
     * This flag is written in onPreExecute on the main thread and read in doInBackground. When it
     * is false, no request is made.
     */
    private boolean netConnected = false;

    public HttpTask(HttpClient client, RequestParams requestParams) {
        super();
        this.client = client;
        this.requestParams = requestParams;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        netConnected = NetworkUtil.isConnected(AppContext.getInstance().getContext());
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log2.info(HttpClient.TAG, "网络状态netConnect = " + netConnected);

        if(!netConnected){
            Log2.debug(HttpClient.TAG, "--未联网--");
            // Offline path: only errorJson is set, so the callback gets onFailure with Code -2.
            requestParams.successJson = null ;
            requestParams.errorJson = client.createNetworkErrorJson();
            return null;
        }

        boolean retry = false;
        // Each empty or Code-less response uses up one retry. For example, a count of 2 allows up
        // to 3 attempts before errorJson becomes the -1 JSON.
        int retryTime = RetryConfig.getInstance().getRetryCount();
        do {
            try {
                String postParam = requestParams.requestBody.getBody();
                String result = postWithFallback(requestParams.path, postParam, true);

                Log2.debug(HttpClient.TAG, "doInBackground响应数据", result);

                // A null result, which postWithFallback returns when the body is empty, also
                // counts as empty and is retried.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any JSON with a Code key counts as a reply. The -1 JSON that
                    // postWithFallback returns on its own failures has Code, so it reaches
                    // onSuccess, and callers must read Code.
                    if (jsonObject.has("Code")) {
                        requestParams.successJson = jsonObject ;
                        retry = false;
                    }else{
                        if(retryTime > 0){
                            retryTime--;
                            retry = true;
                        }else{
                            requestParams.errorJson = HttpClient.createExceptionJson();
                            retry = false;
                        }
                    }
                }else{
                    if(retryTime > 0){
                        retryTime--;
                        retry = true;
                    }else{
                        requestParams.errorJson = HttpClient.createExceptionJson();
                        retry = false;
                    }
                }
            } catch (CryptoException e) {
                // Both catch branches end the loop and leave errorJson unset, so deliverResult
                // falls back to a fresh -1 JSON.
                Log2.error(HttpClient.TAG, e.toString());

                Map<String, String> errorMap = new HashMap<String, String>();
                errorMap.put("errorMsg", e.toString());
                Reporter.report("http_exception", errorMap);
                retry = false;
            } catch (Exception e) {
                // 吞掉错误，回调时返回网络异常
                Reporter.report("http_exception");
                retry = false;
            }
        } while (retry);
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // AsyncTask calls this on the main thread, so callbacks run there.
        deliverResult(v);
    }

    protected void deliverResult(Void result){
        if(requestParams == null || requestParams.callback == null) return;

        // successJson takes precedence over errorJson. If neither was set, the callback still gets
        // onFailure with Code -1.
        if(requestParams.successJson != null) {
            requestParams.callback.onSuccess(requestParams.successJson);
        }else {
            if(requestParams.errorJson != null){
                requestParams.callback.onFailure(requestParams.errorJson);
            }else {
                requestParams.successJson = null ;
                requestParams.callback.onFailure(HttpClient.createExceptionJson());
            }
        }
    }

    private String postWithFallback(String urlpath, String postParam,
                                    boolean useRsa) {
        String serverURL = null;
        // Indexes 0 to 2 pick the three hosts in order, and any higher index falls back to the
        // first host.
        switch (HttpClient.hostIndex) {
            case 0:
                serverURL = "https://primary.example";
                break;
            case 1:
                serverURL = "https://backup.example";
                break;
            case 2:
                serverURL = "https://fallback.example";
                break;
            default:
                serverURL = "https://primary.example";
        }
        String result = null;
        serverURL = serverURL + urlpath;

        Log2.debug(HttpClient.TAG, "请求参数:", postParam);

        // An empty body skips the request, and the method returns null.
        if (!TextUtils.isEmpty(serverURL) && !TextUtils.isEmpty(postParam)) {
            byte bt[] = null;
            try {
                bt = postParam.getBytes("UTF-8");
                result = postEncrypted(serverURL, bt, useRsa);
            } catch (UnknownHostException e) {
                // Trace: at index 0 an unknown host moves to 1, then 2, then 3, which gives up
                // with the -1 JSON. Later calls start from the advanced index, and at 3 or above
                // one more unknown host fails at once.
                HttpClient.hostIndex++;
                if (HttpClient.hostIndex <= 2) {
                    result = postWithFallback(urlpath, postParam, useRsa);
                } else {
                    Log2.info(HttpClient.TAG, "~~~备用域名+备用IP都已经使用过仍然无法使用~~~~~");
                    logException(e);
                    result = HttpClient.createExceptionJson().toString();
                }
            } catch (Exception e) {
                logException(e);
                result = HttpClient.createExceptionJson().toString();
            }
        }
        return result;

    }

    private String postEncrypted(String serverURLString, byte[] body,
                                 boolean useRsa) throws IOException {
        // A null return here reaches doInBackground as an empty result.
        if (TextUtils.isEmpty(serverURLString) || body == null
                || body.length <= 0) {
            return null;
        }
        String result = null;
        byte[] header;
        // Every call in this code passes true, so requests are always encrypted and responses
        // decrypted. The decrypted bytes use the platform default charset.
        if (useRsa) {
            byte[] bt = rsaCipher.encode(body);
            byte[] encResp = CryptoUtil.post(serverURLString, bt, true);
            byte[] decResp = rsaCipher.decode(encResp);
            result = new String(decResp);
        } else {
            header = CryptoUtil.post(serverURLString, body, false);
            result = new String(header);
        }
        return result;
    }

    /**
     * Writes the stack trace to the log and reports it as "http_exception" with the trace under
     * "msg".
     */
    private void logException(Exception e) {
        Log2.error(HttpClient.TAG, "==================================");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        e.printStackTrace(printWriter);
        String stacktrace = writer.toString();
        Log2.error(HttpClient.TAG, "HttpConnection.doPost() Exception " + stacktrace);
        Log2.error(HttpClient.TAG, "==================================");
        e.printStackTrace();
        Map<String, String> errorMap = new HashMap<String, String>();
        errorMap.put("msg", stacktrace);
        Reporter.report("http_exception", errorMap);
    }

}
