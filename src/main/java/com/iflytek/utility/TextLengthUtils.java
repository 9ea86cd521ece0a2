package com.iflytek.utility;

/**
 * Text lengths in Chinese characters: a character matching the wide pattern counts one, two
 * others count one (rounded up).
 */
public class TextLengthUtils {

    /** Characters outside 0x00-0xff. */
    public static final String WIDE = "[^\\x00-\\xff]";

    public static int getLength(String s, String widePattern) {
        int wide = countMatches(s, widePattern);
        return wide + (s.length() - wide + 1) / 2;
    }

    public static int getLength(String s) {
        return getLength(s, WIDE);
    }

    /** The number of characters of s that match the pattern. */
    public static int countMatches(String s, String pattern) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.substring(i, i + 1).matches(pattern)) {
                count++;
            }
        }
        return count;
    }
}
