package com.iflytek.utility;

/**
 * Number parsing that falls back to a given value instead of throwing.
 */
public class NumberFormatUtil {

    /**
     * The integer in s (surrounding blanks allowed), or fallback for null or a non-number.
     */
    public static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

}
