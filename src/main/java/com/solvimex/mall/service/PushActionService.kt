/*
 * Started service that forwards a push action: when the start intent carries a non-empty "msg_id"
 * extra, it calls LauncherHolder.handlePush. In every case it stops itself right after, so each
 * start is handled once.
 */
package com.solvimex.mall.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.solvimex.mall.ad.LauncherHolder

class PushActionService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (null == intent || TextUtils.isEmpty(intent.getStringExtra("msg_id"))) {
            this.stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        LauncherHolder.handlePush()
        this.stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
