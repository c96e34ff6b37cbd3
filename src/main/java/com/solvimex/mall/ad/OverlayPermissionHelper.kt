/*
 * Reports whether the overlay permission was granted, after the system settings screen returns,
 * through an optional toggle listener.
 */
package com.solvimex.mall.ad

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.solvimex.mall.app.App
import com.solvimex.mall.callback.OnToggleListener

class OverlayPermissionHelper {
    var overlayCallback: OnToggleListener? = null
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Below Android M the listener is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (requestCode == 1112) {
            if (Settings.canDrawOverlays(App.getInstance())) {
                overlayCallback?.onToggle(true)
            } else {
                overlayCallback?.onToggle(false)
            }
        }
    }

    companion object
}
