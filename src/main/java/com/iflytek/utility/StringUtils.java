package com.iflytek.utility;

/**
 * The same string checks as {@link StringUtil}, under the name most callers use.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }

}
