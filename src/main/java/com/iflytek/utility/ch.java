package com.iflytek.utility;

/**
 * Short name of {@link PicUrlChecker}: b is isValidUrl. a gives the extension of a URL's file
 * (".mp3"), the end of a ring's file name; "" when it has none.
 */
public class ch {
    public static boolean b(String url) {
        return PicUrlChecker.isValidUrl(url);
    }

    public static String a(String url) {
        int dot = url != null ? url.lastIndexOf('.') : -1;
        return dot >= 0 && dot > url.lastIndexOf('/') ? url.substring(dot) : "";
    }
}
