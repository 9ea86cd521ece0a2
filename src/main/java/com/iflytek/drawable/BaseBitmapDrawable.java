package com.iflytek.drawable;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable painted from a bitmap that is not a BitmapDrawable; a() gives the bitmap, which the
 * image memory cache (DrawableMemCache) measures. Holds the bitmap, its size and the paint.
 */
public abstract class BaseBitmapDrawable extends Drawable {

    protected final Bitmap mBitmap;
    protected final Paint mPaint;

    protected BaseBitmapDrawable(Bitmap bitmap, int paintFlags) {
        mBitmap = bitmap;
        mPaint = new Paint(paintFlags);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        mPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
