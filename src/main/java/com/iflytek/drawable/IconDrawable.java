package com.iflytek.drawable;

import android.graphics.Bitmap;

/**
 * A user's avatar: the bitmap scaled to the bounds and cut to a circle.
 */
public class IconDrawable extends CircleBitmapDrawable {

    public IconDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
