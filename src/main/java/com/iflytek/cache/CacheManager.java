package com.iflytek.cache;

import android.content.Context;

import java.io.File;

/**
 * Prepares the data cache folder at start.
 */
public class CacheManager {

    /** Creates the data folder under the app's cache dir. */
    public static void init(Context context) {
        new File(context.getCacheDir(), "data").mkdirs();
    }
}
