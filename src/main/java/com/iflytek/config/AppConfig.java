package com.iflytek.config;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.voiceshow.R;

/**
 * Settings of this build, from resources: whether it is the full-featured build (bool
 * full_featured) and which splash slogan it shows (bool use_splash_slogan).
 */
public class AppConfig {

    private static AppConfig sInstance;

    private final boolean mFullFeatured;
    private final boolean mUseSplashSlogan;

    private AppConfig(Context context) {
        Resources res = context.getResources();
        mFullFeatured = res.getBoolean(R.bool.full_featured);
        mUseSplashSlogan = res.getBoolean(R.bool.use_splash_slogan);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isFullFeatured() {
        return mFullFeatured;
    }

    /** True for the splash slogan, false for the first-release slogan. */
    public boolean useSplashSlogan() {
        return mUseSplashSlogan;
    }
}
