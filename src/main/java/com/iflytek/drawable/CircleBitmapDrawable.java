/*
 * Fills a circle with the bitmap through a clamped BitmapShader whose matrix stretches the bitmap
 * over the current bounds; draw paints the largest circle centred in those bounds.
 */
package com.iflytek.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * A bitmap drawn as a circle filling its bounds (a round avatar).
 */
public class CircleBitmapDrawable extends BaseBitmapDrawable {

    public CircleBitmapDrawable(Bitmap bitmap) {
        super(bitmap, Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Matrix matrix = new Matrix();
        // For example, a 200x100 bitmap in 100x100 bounds at (10,20) scales by 0.5 and 1.0, then
        // shifts to (10,20); draw then uses centre (60,70) and radius 50.
        matrix.setScale(bounds.width() / (float) mBitmap.getWidth(), bounds.height() / (float) mBitmap.getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        mPaint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, mPaint);
    }
}
