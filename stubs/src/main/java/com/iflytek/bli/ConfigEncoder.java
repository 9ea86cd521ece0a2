package com.iflytek.bli;

import android.util.Base64;

/**
 * Stand-in for the login SDK's encoder of the copy of the config kept on external storage:
 * plain Base64.
 */
public class ConfigEncoder {

    /**
     * Returns data as one line of Base64 text.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
