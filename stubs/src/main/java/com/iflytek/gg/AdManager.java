package com.iflytek.gg;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point: hands out an {@link AdHandler} per ad position
 * ("001" splash, "006" after setting a ring); those handlers never have an ad.
 */
public class AdManager {

    /** The splash ad position is switched on; loading it finds no ad. */
    public static boolean isSplashAdEnabled() {
        return true;
    }

    public static AdHandler getAdHandler(Context context, String position) {
        return new AdHandler();
    }

    public static AdHandler createAdHandler(Context context, String position) {
        return getAdHandler(context, position);
    }

    public static AdHandler getInstance(Context context, String position) {
        return getAdHandler(context, position);
    }
}
