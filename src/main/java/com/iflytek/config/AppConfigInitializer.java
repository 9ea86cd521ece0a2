package com.iflytek.config;

import com.iflytek.ui.MyApplication;

/**
 * Reads the build settings at start, before anything asks for them.
 */
public class AppConfigInitializer {

    public static void init() {
        AppConfig.getInstance(MyApplication.getContext());
    }
}
