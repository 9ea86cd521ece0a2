package com.iflytek.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * Counts the app's launches, saved across runs.
 */
public class LaunchHelper {

    private static final String PREFS_NAME = "launch";
    private static final String KEY_COUNT = "launch_count";

    /** Called once per launch: adds one to the saved count. */
    public static void init() {
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
    }
}
