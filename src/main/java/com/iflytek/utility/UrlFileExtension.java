package com.iflytek.utility;

/**
 * The extension of a URL's file (".mp3"), the end of a ring's file name; "" when it has none.
 */
public class UrlFileExtension {

    public static String of(String url) {
        int dot = url != null ? url.lastIndexOf('.') : -1;
        return dot >= 0 && dot > url.lastIndexOf('/') ? url.substring(dot) : "";
    }
}
