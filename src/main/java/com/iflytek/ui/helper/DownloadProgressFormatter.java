package com.iflytek.ui.helper;

import java.util.Locale;

/**
 * A download's progress as a list row shows it: "0.3M/1.2M".
 */
public class DownloadProgressFormatter {

    public static String format(int curSize, int totalSize) {
        return String.format(Locale.US, "%.1fM/%.1fM", curSize / 1048576f, totalSize / 1048576f);
    }
}
