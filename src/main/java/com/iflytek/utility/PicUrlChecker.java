package com.iflytek.utility;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells whether a URL is a valid http(s) address (isValidUrl, isValid), and whether it names a
 * picture the app can load, by its extension (isPicUrl, b).
 */
public class PicUrlChecker {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final Pattern HTTP_URL = Pattern.compile("(?i)https?://[^\\s/?#]+[^\\s]*");

    public static boolean isValidUrl(String url) {
        return url != null && HTTP_URL.matcher(url).matches();
    }

    public static boolean isValid(String url) {
        return isValidUrl(url);
    }

    public static boolean isPicUrl(String url) {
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

}
