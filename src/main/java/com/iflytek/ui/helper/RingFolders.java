package com.iflytek.ui.helper;

import com.iflytek.ui.MyApplication;
import com.iflytek.utility.UrlFileExtension;

import java.io.File;

/**
 * The ring folders as the ring actions name them: c() is where downloaded rings are kept (the
 * download folder), b(url) the file a ring streamed from url is kept in (the play cache,
 * PlayCache), g() whether rings can be stored. a() makes the folders.
 */
public class RingFolders {

    public static CacheManager makeFolders() {
        return CacheManager.getInstance();
    }

    public static String playCacheFile(String url) {
        File dir = new File(MyApplication.getContext().getCacheDir(), "play");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + UrlFileExtension.of(url)).getPath();
    }

    public static String downloadDir() {
        return CacheManager.getDownloadDir();
    }

    public static boolean canStore() {
        return new File(downloadDir()).canWrite();
    }
}
