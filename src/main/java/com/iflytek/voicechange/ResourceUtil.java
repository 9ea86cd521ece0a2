package com.iflytek.voicechange;

import android.content.Context;

/**
 * Finds the app's bundled resources by name.
 */
public class ResourceUtil {

    /** The id of the drawable named name; 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
