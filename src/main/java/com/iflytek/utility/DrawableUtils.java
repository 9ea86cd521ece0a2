package com.iflytek.utility;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawable helpers.
 */
public class DrawableUtils {

    /** Sets the view's background. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
}
