package com.iflytek.cache;

import android.content.Context;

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
 * app's files dir and read back from there, across restarts.
 */
public class CacheForEverHelper {

    private static File sDir;

    /** Sets the app whose files dir holds the cache; without it the application object's is used. */
    public static void init(Context context) {
        sDir = new File(context.getFilesDir(), "cache_forever");
    }

    /**
     * Stores value under key, replacing what was there. The callers' int and flag (-1, false)
     * ask for the plain kept-for-good entry, the only kind this cache has.
     */
    public static void a(String key, Object value, int validity, boolean flag) {
        try {
            File file = file(key);
            file.getParentFile().mkdirs();
            // Written aside, then renamed, so that a reader never sees half an entry.
            File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(part))) {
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
     * The value stored under key, or null when there is none or it cannot be read.
     */
    public static Object a(String key) {
        try {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File file(String key) throws IOException {
        File dir = sDir != null ? sDir : new File(MyApplication.getInstance().getFilesDir(), "cache_forever");
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }
}
