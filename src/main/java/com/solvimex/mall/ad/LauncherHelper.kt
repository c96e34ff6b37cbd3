package com.solvimex.mall.ad

import android.content.Intent
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.app.App
import com.solvimex.mall.util.CommonUtils

class LauncherHelper {
    fun launchMainActivity() {
        if (App.getMainActivity() != null) {
            return
        }
        var intent = App.getInstance().packageManager.getLaunchIntentForPackage(App.getInstance().packageName)
        if (!CommonUtils.helper.canResolve(App.getInstance(), intent)) {
            intent = Intent(App.getInstance(), MainActivity::class.java)
        }
        // The application context has no task of its own, so the activity needs a new one.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        CommonUtils.helper.launchIntent(App.getInstance(), intent)
    }
}
