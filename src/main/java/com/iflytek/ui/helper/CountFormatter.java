package com.iflytek.ui.helper;

/**
 * A count as shown beside a list or user: as it is below ten thousand, else in 万 with one
 * decimal (12345 is "1.2万").
 */
public class CountFormatter {

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }
}
