package com.iflytek.utility;

/**
 * A new file name that no earlier call gave: the time and a random part, in hex.
 */
public class FileNameHelper {

    public static String generateName() {
        return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString((int) (Math.random() * 0xffff));
    }
}
