package com.iflytek.sunflower;

import android.content.Context;

/**
 * Stand-in for the Sunflower analytics SDK: every call is accepted and nothing is collected or
 * sent.
 */
public class FlowerCollector {

    /** Would be told of the online config; never called here. */
    public interface OnlineConfigListener {
    }

    public static void setChannel(String channel) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setCaptureUncaughtException(boolean capture) {
    }

    public static void openPageMode(boolean open) {
    }

    public static void updateOnlineConfig(Context context, OnlineConfigListener listener) {
    }

    public static void setAutoLocation(boolean auto) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
