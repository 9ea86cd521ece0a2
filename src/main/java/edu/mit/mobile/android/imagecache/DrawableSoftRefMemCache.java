/*
 * An LRU map of soft references to drawables whose capacity is Integer.MAX_VALUE, so size-based
 * eviction only starts once total bitmap bytes reach that bound. Each entry is weighed by the
 * bitmap bytes of the drawable it still references.
 */
package edu.mit.mobile.android.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class DrawableSoftRefMemCache extends LruCache {
	private static final String TAG = DrawableSoftRefMemCache.class.getSimpleName();

	protected DrawableSoftRefMemCache() {
		super(Integer.MAX_VALUE);
	}
	
	private static int getDrawableSize(Drawable value) {
		final int result;
		if (value instanceof BitmapDrawable) {
			final Bitmap bd = ((BitmapDrawable) value).getBitmap();
			if (bd != null) {
				result = bd.getRowBytes() * bd.getHeight();
			} else {
				result = 0;
			}
		} else if (value instanceof com.iflytek.drawable.BaseBitmapDrawable) {
			final Bitmap bd = ((com.iflytek.drawable.BaseBitmapDrawable) value).getBitmap();
			if (bd != null) {
				result = bd.getRowBytes() * bd.getHeight();
			} else {
				result = 0;
			}
		} else {
			result = 0;
		}
		return result;
	}
	
	@Override
	protected int sizeOf(Object key, Object value) {
		// Once the garbage collector clears a soft reference, get() returns null, which fails both
		// instanceof checks, so that entry weighs 0.
		return getDrawableSize(((SoftReference<Drawable>)value).get());
	}
}
