package com.iflytek.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.utility.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the bitmaps the app keeps as asset files (e.g. "drawable/x.png") in the colour format
 * asked for, scaled down by sampleSize; null when the file cannot be read.
 */
public class BitmapMgr {

    /** The colour formats a bitmap can be loaded in. */
    public enum EBitmap {
        RGB_565(Bitmap.Config.RGB_565), ARGB_8888(Bitmap.Config.ARGB_8888);

        final Bitmap.Config mConfig;

        EBitmap(Bitmap.Config config) {
            mConfig = config;
        }
    }

    public static Bitmap loadBitmap(Context context, String path, EBitmap format, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format.mConfig;
        options.inSampleSize = sampleSize;
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.log("BitmapMgr", "cannot load " + path + ": " + e);
            return null;
        }
    }

    /** The bitmap at full size. */
    public static Bitmap loadBitmap(Context context, String path, EBitmap format) {
        return loadBitmap(context, path, format, 1);
    }
}
