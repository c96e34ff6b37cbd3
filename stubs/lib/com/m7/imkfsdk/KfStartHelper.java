// Stand-in for 7moor's customer-service chat SDK (com.m7.imkfsdk), which no reachable Maven
// registry serves. The chat service is absent here: starting a chat only says so.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class KfStartHelper {
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i("KfStartHelper", "chat requested for " + userName + " (" + userId + ")");
        if (activity != null) Toast.makeText(activity, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
