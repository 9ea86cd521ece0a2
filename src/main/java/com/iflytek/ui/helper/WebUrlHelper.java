package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.http.protocol.ConfigProtocol;

/**
 * The URL a web link is opened at: an absolute link as it is, a path relative to the server
 * resolved against it.
 */
public class WebUrlHelper {

    public static String buildUrl(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ConfigProtocol.getServerUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }
}
