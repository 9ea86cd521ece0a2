package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * The app's file folders: getInstance() makes them, getDownloadDir() is where downloaded rings
 * are written (a path ending in a separator). a() and b() are the short names.
 */
public class CacheManager {

    private static CacheManager sInstance;

    private final String mDownloadDir;

    private CacheManager(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        mDownloadDir = dir.getPath() + File.separator;
    }

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager(MyApplication.getContext());
        }
        return sInstance;
    }

    public static String getDownloadDir() {
        return getInstance().mDownloadDir;
    }

    public static CacheManager a() {
        return getInstance();
    }

    public static String b() {
        return getDownloadDir();
    }
}
