/*
 * Formats a share count string; null or non-numeric text gives "0".
 */
package com.iflytek.ui.helper;

/**
 * Formats a share count for display: "9999", "1.2万".
 */
public class ShareCountHelper {

    public static String formatCount(String count) {
        long n;
        try {
            n = Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return "0";
        }
        // For example, 12345 becomes 1.2万; anything below 10000 stays as the plain number.
        return n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000.0);
    }
}
