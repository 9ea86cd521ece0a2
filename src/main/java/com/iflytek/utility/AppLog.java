package com.iflytek.utility;

/**
 * Debug logging, the same as {@link LogUtil#log}.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

}
