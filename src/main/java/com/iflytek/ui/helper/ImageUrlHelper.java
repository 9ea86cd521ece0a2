package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.http.protocol.ConfigProtocol;

/**
 * The URL an image is loaded from: the server's image URLs as they are, a path relative to the
 * server resolved against it.
 */
public class ImageUrlHelper {

    public static String getFullUrl(Context context, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ConfigProtocol.getServerUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String getImageUrl(Context context, String url) {
        return getFullUrl(context, url);
    }

    public static String resolveUrl(Context context, String url) {
        return getFullUrl(context, url);
    }

    public static String buildUrl(Context context, String url) {
        return getFullUrl(context, url);
    }

}
