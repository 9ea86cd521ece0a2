package edu.mit.mobile.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the MIT android-imagecache ImageCache, which is not served: loadImage returns the
 * image at once when the project's DrawableMemCache holds it; otherwise it loads it (http(s), file
 * or content URI) on a worker thread, scaled down towards the asked size, keeps it in the cache and
 * tells the registered listeners on the UI thread.
 */
public class ImageCache {

    /** Told on the UI thread when an image asked for with loadImage has loaded. */
    public interface OnImageLoadListener {
        void onImageLoaded(int id, Uri imageUri, Drawable image);
    }

    private final Context mContext;
    /** Holds up to 8 MB of decoded images. */
    private final DrawableMemCache mMemCache = new DrawableMemCache(8 * 1024 * 1024);
    private final List<OnImageLoadListener> mListeners = new CopyOnWriteArrayList<OnImageLoadListener>();
    private final Map<Integer, Future<?>> mLoads = new ConcurrentHashMap<Integer, Future<?>>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageCache(Context context) {
        mContext = context.getApplicationContext();
        mMemCache.a();
    }

    public void registerOnImageLoadListener(OnImageLoadListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnImageLoadListener(OnImageLoadListener listener) {
        mListeners.remove(listener);
    }

    /** Drops the load with this id; its listeners are not told. */
    public void cancel(int id) {
        Future<?> load = mLoads.remove(id);
        if (load != null) {
            load.cancel(true);
        }
    }

    /**
     * The cached image of uri at this size, or null when it is being loaded: the listeners then get
     * it with this id. A width or height of 0 keeps the image's own size.
     */
    public Drawable loadImage(final int id, final Uri uri, final int width, final int height) throws IOException {
        final String key = uri + "#" + width + "x" + height;
        Drawable cached = (Drawable) mMemCache.get(key);
        if (cached != null) {
            return cached;
        }
        mLoads.put(id, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable image = new BitmapDrawable(mContext.getResources(), decode(read(uri), width, height));
                    mMemCache.a(key, image);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoads.remove(id) != null) {
                                for (OnImageLoadListener listener : mListeners) {
                                    listener.onImageLoaded(id, uri, image);
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    mLoads.remove(id);
                }
            }
        }));
        return null;
    }

    private byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in = "http".equals(scheme) || "https".equals(scheme) ? new URL(uri.toString()).openStream()
                : mContext.getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes at the largest power-of-two reduction that still covers width x height. */
    private static Bitmap decode(byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }

    /** Drops every cached image. */
    public void b() {
        mMemCache.evictAll();
    }

    /** The bytes the cached images take. */
    public int c() {
        return mMemCache.size();
    }
}
