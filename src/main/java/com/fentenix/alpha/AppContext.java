package com.fentenix.alpha;

import android.content.Context;

/**
 * Holds the context the SDK works with (set by PayEntry.init and PayManager).
 */
public class AppContext {
    private static AppContext instance;
    private Context context;

    public synchronized static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
