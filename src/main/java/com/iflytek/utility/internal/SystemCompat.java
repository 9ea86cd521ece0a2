package com.iflytek.utility.internal;

import android.os.Build;

/**
 * Differences between Android versions that the pages branch on.
 */
public class SystemCompat {

    /**
     * Whether the gallery is the document picker of Android 4.4 and later, which hands back a
     * content URI and writes no EXTRA_OUTPUT file.
     */
    public static boolean isNewImagePicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
