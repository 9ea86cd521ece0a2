package com.iflytek.ui.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the images of the free-send theme chosen for sending a ring (its background and
 * foreground URLs) on a worker thread, and tells the listener in themeLoadListener.
 */
public class SendSongThemeManager {

    private static final SendSongThemeManager INSTANCE = new SendSongThemeManager();

    /** Hears the loading. */
    public ThemeLoadListener themeLoadListener;

    private FreeSendTheme mTheme;

    public static SendSongThemeManager getInstance() {
        return INSTANCE;
    }


    /** Forgets the theme and the listener. */
    public void reset() {
        mTheme = null;
        themeLoadListener = null;
    }

    public void setTheme(FreeSendTheme theme) {
        mTheme = theme;
    }

    /** Starts loading the images of the theme set, which must have this id. */
    public void setThemeId(String themeId) {
        final FreeSendTheme theme = mTheme;
        final ThemeLoadListener listener = themeLoadListener;
        final ThemeLoadCallback callback = new ThemeLoadCallback(themeId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onThemeLoadStart(callback);
                try {
                    callback.mBackground = load(theme.mBackgoundUrl);
                    callback.mForeground = load(theme.mFregroundUrl);
                    listener.onThemeLoadComplete(callback);
                } catch (IOException e) {
                    listener.onThemeLoadError(callback);
                }
            }
        }, "SendSongThemeManager").start();
    }

    /** The image at the URL; null for no URL. */
    private static Bitmap load(String url) throws IOException {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            conn.disconnect();
        }
    }
}
