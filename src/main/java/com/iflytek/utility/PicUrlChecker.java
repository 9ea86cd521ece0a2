package com.iflytek.utility;

import java.util.Locale;

/**
 * Tells whether a URL names a picture the app can load (by its extension).
 */
public class PicUrlChecker {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String extension : EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValid(String url) {
        return isValidUrl(url);
    }

    public static boolean isPicUrl(String url) {
        return isValidUrl(url);
    }

    public static boolean b(String url) {
        return isValidUrl(url);
    }
}
