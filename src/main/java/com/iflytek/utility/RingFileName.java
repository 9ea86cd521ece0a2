package com.iflytek.utility;

/**
 * The name a ring file is shown by: its file name without folder and extension.
 */
public class RingFileName {
    public static String of(String fileName) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
