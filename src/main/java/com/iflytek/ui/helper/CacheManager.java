package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.common.utils.FileManager;
import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * The app's file folders: getInstance() makes them, getDownloadDir() is where downloaded rings
 * are written (a path ending in a separator).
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

    /** The app's cache folder (played rings, images, data), which the settings page clears. */
    public static String getCachePath() {
        return MyApplication.getContext().getCacheDir().getPath();
    }

    /** The bytes a file, or a folder with everything in it, takes. */
    public long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /** The file of a user's avatar picture at url; url null: the picture being uploaded. */
    public String getUserIconPath(String userId, String url) {
        File dir = new File(MyApplication.getContext().getFilesDir(), "usericon");
        dir.mkdirs();
        String name = url == null ? "upload" : Integer.toHexString(url.hashCode());
        return new File(dir, userId + "_" + name + ".jpg").getPath();
    }

    public static String getHeadIconPath(String userId, String url) {
        return getInstance().getUserIconPath(userId, url);
    }

    /** The folder where pictures taken or picked for an avatar are kept. */
    public static String getPictureDir() {
        File dir = new File(MyApplication.getContext().getFilesDir(), "picture");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public void deleteFile(File file) {
        FileManager.delete(file);
    }

}
