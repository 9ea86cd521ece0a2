package com.iflytek.ui.viewentity.adapter;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public class AndroidVersionUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
