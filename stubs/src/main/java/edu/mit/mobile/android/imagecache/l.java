package edu.mit.mobile.android.imagecache;

/**
 * Stand-in for the MIT android-imagecache: the short name the app uses for
 * ImageCache.OnImageLoadListener (onImageLoaded(int, Uri, Drawable)).
 */
public interface l extends ImageCache.OnImageLoadListener {
}
