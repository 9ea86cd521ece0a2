package com.iflytek.utility;

/**
 * Short names of {@link StringUtil}'s checks: a is isEmpty, b is isNotEmpty.
 */
public class cd {
    public static boolean a(String s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean b(String s) {
        return StringUtil.isNotEmpty(s);
    }
}
