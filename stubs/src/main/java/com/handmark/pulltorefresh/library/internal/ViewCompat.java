package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for Android-PullToRefresh's internal ViewCompat: setBackground(View, Drawable) sets the
 * view's background.
 */
public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
