// Stand-in for the page-statistics agent (com.tracking.agent), which no reachable Maven registry
// serves. No statistics are sent: page visits are only logged.
package com.tracking.agent;

import android.content.Context;
import android.util.Log;

public class PageTracker {
    public static void onResume(Context context) {
        Log.d("PageTracker", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("PageTracker", "pause " + context.getClass().getSimpleName());
    }
}
