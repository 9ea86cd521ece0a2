package com.iflytek.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The one-time tip on a ring row's actions (set as colour ring, phone ring, share), remembered
 * as shown in the app's preferences.
 */
public class RingSetHelper {

    private static final String PREFS = "ring_set_tip";

    public static boolean isTipShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("shown", false);
    }

    /** Shows the tip for the row's buttons (the colour-ring one only when it can be set) once. */
    public static void showTip(Context context, View crAnchor, View crView, View shareAnchor, View shareView,
            boolean isCoolRing, boolean canSetColorRing) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shown", true).apply();
        Toast.makeText(context, canSetColorRing ? "可设为彩铃、手机铃声或分享给好友" : "可设为手机铃声或分享给好友",
                Toast.LENGTH_SHORT).show();
    }
}
