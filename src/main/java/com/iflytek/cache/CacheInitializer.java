package com.iflytek.cache;

import android.content.Context;

import java.io.File;

/**
 * Prepares the image cache folder at start.
 */
public class CacheInitializer {

    /** Creates the images folder under the app's cache dir. */
    public static void init(Context context) {
        new File(context.getCacheDir(), "images").mkdirs();
    }
}
