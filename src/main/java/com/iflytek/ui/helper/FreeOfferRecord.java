package com.iflytek.ui.helper;

import android.content.Context;

/**
 * Remembers which free offers (by activity id) have been shown: a marks one, b asks.
 */
public class FreeOfferRecord {

    private static final String PREFS = "free_tips_shown";

    public static void markShown(Context context, String actId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(actId, true).apply();
    }

    public static boolean isShown(Context context, String actId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(actId, false);
    }
}
