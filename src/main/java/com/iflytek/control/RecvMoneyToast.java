package com.iflytek.control;

/**
 * Toast for money received; the splash gives it the screen height to place itself by.
 */
public class RecvMoneyToast {

    /** Screen height in pixels, set at start. */
    public static int mScreenHeight;
}
