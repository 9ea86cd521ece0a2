package com.iflytek.cache;

import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult$TaskItem;

/**
 * The kept values (CacheForEverHelper) the ring actions use: keep(value, key) keeps a value for
 * good, getOpenServiceTask(caller) is the caller's task of opening services as kept (null when none);
 * saveDiyRingStatus and saveRingStatus keep a user's DIY-ring and colour-ring status.
 */
public class RingActionCache {

    public static void keep(Object value, String key) {
        CacheForEverHelper.putCache(key, value, -1, false);
    }

    public static void saveDiyRingStatus(String status, String userId) {
        keep(status, "key_diyring_status_" + userId);
    }

    public static void saveRingStatus(String status, String userId) {
        keep(status, "key_ring_status_" + userId);
    }

    public static QueryTaskStatusResult$TaskItem getOpenServiceTask(String caller) {
        return (QueryTaskStatusResult$TaskItem) CacheForEverHelper.getCache("key_task_status_" + caller);
    }
}
