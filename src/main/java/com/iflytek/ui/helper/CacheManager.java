package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.common.utils.FileManager;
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

    /** Makes the folders; the ring folder is the download folder. */
    public static CacheManager prepare() {
        return getInstance();
    }

    public static String getRingDirectory() {
        return getDownloadDir();
    }

    /** The folder where the create screen keeps the works it is making. */
    public String getMyWorksDir() {
        return MyApplication.getContext().getFilesDir().getPath() + File.separator + "myworks" + File.separator;
    }

    /** Deletes a file, or a folder with everything in it. */
    public void deleteFile(File file) {
        FileManager.delete(file);
    }

    public static CacheManager a() {
        return getInstance();
    }

    public static String b() {
        return getDownloadDir();
    }
}
