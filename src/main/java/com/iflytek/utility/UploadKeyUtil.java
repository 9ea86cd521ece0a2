package com.iflytek.utility;

import java.util.UUID;

/**
 * Names an upload: a new random key of 32 hex digits for each file sent.
 */
public class UploadKeyUtil {

    public static String generateKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
