/*
 * Copies the display's pixel width and height from the resources' DisplayMetrics into a small
 * holder object.
 */
package com.iflytek.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** A screen size in pixels. */
    public static class ScreenSize {
        public int width;
        public int height;
    }

    /**
     * Builds a new ScreenSize on each call, so a caller that changes it affects no other caller.
     */
    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }
}
