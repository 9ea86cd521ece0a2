package com.iflytek.utility;

import android.content.Context;

/**
 * Statistics session of the running app; started by the splash.
 */
public class StatHelper {

    private static StatHelper sInstance;

    private long mStartTime;

    public static synchronized StatHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatHelper();
        }
        return sInstance;
    }

    /** Marks the session start. */
    public void start() {
        mStartTime = System.currentTimeMillis();
        LogUtil.d("StatHelper", "session start " + mStartTime);
    }
}
