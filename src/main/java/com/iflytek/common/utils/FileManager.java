package com.iflytek.common.utils;

import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * Knows the app's working folders (save, temp, output) under its external files folder. Every
 * folder path ends with "/".
 */
public class FileManager {
    private static FileManager sInstance;

    /** Whether data is also saved to external storage; off. */
    private boolean mSaveToExternal;

    public static synchronized FileManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileManager();
        }
        return sInstance;
    }

    public boolean isSaveToExternal() {
        return mSaveToExternal;
    }

    private String getRootDir() {
        return MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /**
     * Folder for saved copies of data; created if missing.
     */
    public String getSaveDir() {
        String dir = getRootDir() + "save/";
        ensureDir(dir);
        return dir;
    }

    public String getTempDirPath() {
        return getRootDir() + "temp/";
    }

    /**
     * Folder where made files (copied rings) are written.
     */
    public String getOutputDir() {
        return getRootDir() + "output/";
    }

    /**
     * Creates the folder and its parents if missing.
     */
    public static void ensureDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
