package com.fentenix.alpha.util;

import android.content.Context;

import com.fentenix.alpha.log.Log2;

import java.util.Map;

/**
 * Pay analytics. Events are numbered within one payment (reset) and written to the log at once,
 * tagged with the data given to init; there is no report server here, so nothing is buffered.
 */
public class Reporter {
    private static final String TAG = "Reporter";
    private static String appId = "";
    private static String source = "";
    private static String version = "";
    private static String device = "";
    private static String scene = "";
    private static String server = "";
    private static boolean started = false;
    private static int sequence = 0;

    public static void init(Context context, String reportSource, String reportVersion, String deviceInfo,
                            String reportAppId, String reportScene, String reportServer) {
        source = reportSource;
        version = reportVersion;
        device = deviceInfo;
        appId = reportAppId;
        scene = reportScene;
        server = reportServer;
    }

    public static void start() {
        started = true;
    }

    public static void reset() {
        sequence = 0;
    }

    public static void flush() {
        // Events are written as they come; nothing is held back.
    }

    public static void reportEvent(String type) {
        reportEvent(type, null);
    }

    public static synchronized void reportEvent(String type, Map data) {
        if (!started) return;
        Log2.debug(TAG, server + " " + source + "/" + version + " " + appId + " " + scene + " " + device
                + " #" + (sequence++) + " " + type, data == null ? "" : data.toString());
    }

    public static void report(String type) {
        reportEvent(type, null);
    }

    public static void report(String type, Map data) {
        reportEvent(type, data);
    }
}
