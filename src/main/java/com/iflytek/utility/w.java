package com.iflytek.utility;

import android.content.Context;

/**
 * Short name of {@link DisplayUtils}: a is dpToPx.
 */
public class w {
    public static int a(float dp, Context context) {
        return DisplayUtils.dpToPx(dp, context);
    }
}
