package com.iflytek.common.utils;

import android.net.Uri;

/**
 * Reads parameters of URLs.
 */
public class UrlParamUtils {

    /** The decoded value of the query parameter key, or null when the URL has none. */
    public static String getParam(String url, String key) {
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** Whether the URL is an http(s) address. */
    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Whether the URL names a file to download (an APK) rather than a page. */
    public static boolean isDownloadUrl(String url) {
        return url != null && url.split("\\?")[0].endsWith(".apk");
    }
}
