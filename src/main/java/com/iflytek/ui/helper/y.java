package com.iflytek.ui.helper;

/**
 * Short name of {@link CountFormatter}: a is format.
 */
public class y {
    public static String a(int count) {
        return CountFormatter.format(count);
    }
}
