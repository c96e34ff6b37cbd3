package com.fentenix.alpha.util.device;

import android.os.Build;

/**
 * Device description sent with the pay analytics.
 */
public class DeviceInfo {
    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
