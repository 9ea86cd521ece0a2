package com.iflytek.utility;

/**
 * The same string checks as {@link StringUtil}, under the name most callers use.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean a(String s) {
        return isEmpty(s);
    }
}
