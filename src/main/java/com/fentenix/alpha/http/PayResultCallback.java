package com.fentenix.alpha.http;

import org.json.JSONObject;

/**
 * Reply of one HttpClient request, delivered on the UI thread.
 */
public interface PayResultCallback {
    void onSuccess(JSONObject json);

    void onFailure(JSONObject json);
}
