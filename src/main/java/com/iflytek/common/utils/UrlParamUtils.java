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
}
