package com.handmark.pulltorefresh.library.a;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for Android-PullToRefresh's internal ViewCompat, under the short name the app uses:
 * a(View, Drawable) sets the view's background.
 */
public class k {

    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
