package com.iflytek.ui.helper;

/**
 * Hears SendSongThemeManager load a theme's images; called on its worker thread.
 */
public interface ThemeLoadListener {

    void onThemeLoadStart(ThemeLoadCallback callback);

    void onThemeLoadComplete(ThemeLoadCallback callback);

    void onThemeLoadError(ThemeLoadCallback callback);
}
