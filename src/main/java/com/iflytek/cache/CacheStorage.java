package com.iflytek.cache;

import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;

/**
 * Cached lists and pages kept for good under a key (a list type such as "list_type_sinafds", or a
 * user id for that user's main page), on top of CacheForEverHelper in a key space of their own.
 */
public class CacheStorage {

    private static final String PREFIX = "cache_storage_";

    /** Stores value under key, replacing what was there. */
    public static void save(Object value, String key) {
        CacheForEverHelper.putCache(PREFIX + key, value, -1);
    }

    /** The main page of user id as last saved; null when none is. */
    public static QueryMainPageResult getMainPage(String id) {
        Object value = CacheForEverHelper.getCache(PREFIX + id);
        return value instanceof QueryMainPageResult ? (QueryMainPageResult) value : null;
    }

    public static void saveMainPageResult(QueryMainPageResult result, String id) {
        save(result, id);
    }

    public static QueryMainPageResult loadMainPageResult(String id) {
        return getMainPage(id);
    }
}
