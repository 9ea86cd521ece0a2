package com.iflytek.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A drawable painted from a bitmap that is not a BitmapDrawable; a() gives the bitmap, which the
 * image memory cache (DrawableMemCache) measures.
 */
public abstract class a_2 extends Drawable {

    public abstract Bitmap a();
}
