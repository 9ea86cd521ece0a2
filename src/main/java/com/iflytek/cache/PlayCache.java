package com.iflytek.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The play cache: the files of rings played from the network are kept in one folder; a(path)
 * marks a file as just used and removes the longest unused ones past MAX_FILES.
 */
public class PlayCache {

    static final int MAX_FILES = 50;

    public static void touch(String path) {
        File file = new File(path);
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }
}
