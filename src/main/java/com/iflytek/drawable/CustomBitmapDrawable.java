package com.iflytek.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a bitmap stretched to its bounds; a() gives the bitmap, so the image cache can size it.
 */
public class CustomBitmapDrawable extends BaseBitmapDrawable {

    public CustomBitmapDrawable(Bitmap bitmap) {
        super(bitmap, Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }
}
