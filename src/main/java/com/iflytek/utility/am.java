package com.iflytek.utility;

/**
 * Short name of {@link LogUtil#log}.
 */
public class am {
    public static void a(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
