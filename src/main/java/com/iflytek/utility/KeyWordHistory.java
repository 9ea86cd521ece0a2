/*
 * Holds one shared in-memory list of search keywords, filled from a permanent cache entry by
 * postInit on a worker thread; until that task runs, the list stays empty.
 */
package com.iflytek.utility;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import com.iflytek.cache.CacheForEverHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's past search keywords, saved across runs and read back after start.
 */
public class KeyWordHistory {

    /**
     * Key of the keyword list's entry in the permanent cache.
     */
    private static final String CACHE_KEY = "keyword_history";
    private static final KeyWordHistory sInstance = new KeyWordHistory();

    private final List<String> mKeywords = new ArrayList<String>();

    public static KeyWordHistory getInstance() {
        return sInstance;
    }

    /** Reads the saved keywords on a worker thread. */
    public void postInit() {
        TaskExecutor.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // A missing entry or any non-List value leaves the current keywords unchanged.
                Object saved = CacheForEverHelper.getCache(CACHE_KEY);
                if (saved instanceof List) {
                    // Clearing and refilling under the list's own lock replaces its contents in
                    // one step; the elements are taken as strings without a check.
                    synchronized (mKeywords) {
                        mKeywords.clear();
                        mKeywords.addAll((List<String>) saved);
                    }
                }
            }
        });
    }
}
