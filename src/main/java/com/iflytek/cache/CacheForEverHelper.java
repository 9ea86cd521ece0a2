package com.iflytek.cache;

import android.content.Context;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.ui.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Keeps values for good: each key's Serializable value is written to its own file under the
 * app's files dir, with its write time and validity, and read back from there, across restarts.
 * The other names callers use for the same read, write, remove and background run are delegates.
 */
public class CacheForEverHelper {

    private static File sDir;

    /** Sets the app whose files dir holds the cache; without it the application object's is used. */
    public static void init(Context context) {
        sDir = new File(context.getFilesDir(), "cache_forever");
    }

    /**
     * Stores value under key, replacing what was there. validity is how many seconds the entry
     * may be read (-1: for ever); the flag asks for nothing more.
     */
    public static void a(String key, Object value, int validity, boolean flag) {
        try {
            File file = file(key);
            file.getParentFile().mkdirs();
            // Written aside, then renamed, so that a reader never sees half an entry.
            File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(part))) {
                out.writeLong(System.currentTimeMillis());
                out.writeInt(validity);
                out.writeObject(value);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value stored under key, or null when there is none, it cannot be read, its validity has
     * passed, or it was written more than maxAge seconds ago (-1: any age).
     */
    public static Object a(String key, int maxAge) {
        try {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                long age = (System.currentTimeMillis() - in.readLong()) / 1000;
                int validity = in.readInt();
                if ((validity >= 0 && age > validity) || (maxAge >= 0 && age > maxAge)) {
                    return null;
                }
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeCache(String key) {
        try {
            file(key).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Runs task on a worker thread; true when it was taken. */
    public static boolean runAsync(Runnable task) {
        TaskExecutor.execute(task);
        return true;
    }

    private static File file(String key) throws IOException {
        File dir = sDir != null ? sDir : new File(MyApplication.getInstance().getFilesDir(), "cache_forever");
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public static void a(String key, Object value, int validity) {
        a(key, value, validity, false);
    }

    public static void putCache(String key, Object value, int validity, boolean flag) {
        a(key, value, validity, flag);
    }

    public static void putCategoryResult(QueryCategoryListResult result) {
        a("key_category_result", result, -1, false);
    }

    public static Object a(String key) {
        return a(key, -1);
    }

    public static Object getCache(String key) {
        return a(key);
    }

    public static boolean a(Runnable task) {
        return runAsync(task);
    }

    public static boolean runInBackground(Runnable task) {
        return runAsync(task);
    }
}
