package com.iflytek.ui.helper;

import android.graphics.Bitmap;

/**
 * The images of a free-send theme, as SendSongThemeManager loaded them.
 */
public class ThemeLoadCallback {

    public final String mThemeId;

    public Bitmap mBackground;

    public Bitmap mForeground;

    public ThemeLoadCallback(String themeId) {
        mThemeId = themeId;
    }
}
