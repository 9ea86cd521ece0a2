package com.iflytek.ui;

import com.iflytek.http.UploadUrlBuilder;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * Access to the app's config; the config itself is the one SessionManager holds.
 */
public class AppConfigHolder {

    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    /** Where avatars are uploaded (the two names callers use). */
    public UploadUrlBuilder iconUrlBuilder = new UploadUrlBuilder();
    public UploadUrlBuilder uploadUrlBuilder = iconUrlBuilder;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public ConfigInfo getConfigInfo() {
        return SessionManager.getInstance().getConfigInfo();
    }

    public ConfigInfo getConfig() {
        return getConfigInfo();
    }

    public String getUserId() {
        return getConfigInfo().getUserId();
    }
}
