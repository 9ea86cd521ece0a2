/*
 * An LRU memory cache of drawables weighed by their bitmap byte count, with an optional limit on
 * the size of a single entry. a() switches that per-image limit on, and a(key, value) enforces it
 * when storing.
 */
package edu.mit.mobile.android.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.iflytek.utility.LogUtil;

public class DrawableMemCache extends LruCache{
	private static final String TAG = DrawableMemCache.class.getSimpleName();

	/**
	 * Per-image limit, separate from the total capacity passed to the constructor. It stays
	 * unlimited until a() lowers it.
	 */
	private int maxSize = Integer.MAX_VALUE;
	public DrawableMemCache(int maxSize) {
		super(maxSize);
	}
	
	
	/**
	 * Bytes are rowBytes times height; for example, a 60x60 ARGB_8888 bitmap gives 240 * 60 =
	 * 14400. Drawables of other types, or without a bitmap, count as 0.
	 */
	private static int getDrawableSize(Drawable value){
		final int result;
		
		if( value instanceof BitmapDrawable){
			final Bitmap bd = ((BitmapDrawable)value).getBitmap();
			
			if(bd != null){
				result = bd.getRowBytes() * bd.getHeight();
			}else{
				result = 0;
			}
		}else if(value instanceof com.iflytek.drawable.BaseBitmapDrawable){
			final Bitmap bd = ((com.iflytek.drawable.BaseBitmapDrawable)value).getBitmap();
	
			if(bd != null){
				result = bd.getRowBytes() * bd.getHeight();
			}else{
				result = 0;
			}
		}else{
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * An oversized value is not stored and also evicts whatever was cached under the key, then
	 * returns null. Otherwise it returns the value that put replaced.
	 */
	public final Drawable a(Object key, Drawable value) {
		final Drawable result;
		
		final int drawableSize = getDrawableSize(value);
		
		if (drawableSize > maxSize) {
			remove(key);
			LogUtil.log("XXX", "图片尺寸: " + drawableSize);
			result = null;
		}else{
			result = (Drawable) put(key, value);
		}
		
		return result;
	}
	
	
	/**
	 * Makes the LruCache capacity a byte budget rather than an entry count.
	 */
	@Override
	protected int sizeOf(Object key,Object value) {
		return getDrawableSize((Drawable) value);
	}
	
	// 限制单个图片的最大尺寸为200KB
	public final void a() {
		maxSize = 200 * 1024;
	}
}
