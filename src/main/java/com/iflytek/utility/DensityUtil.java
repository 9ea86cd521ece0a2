package com.iflytek.utility;

import android.content.Context;

/**
 * The screen's density (pixels per dp).
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
