package com.iflytek.cache;

import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult$TaskItem;

/**
 * Short names of the kept values (CacheForEverHelper) the ring actions use: a(value, key) keeps a
 * value for good, b(caller) is the caller's task of opening services as kept (null when none);
 * a(status, userId) and b(status, userId) keep a user's DIY-ring and colour-ring status.
 */
public class RingActionCache {

    public static void a(Object value, String key) {
        CacheForEverHelper.a(key, value, -1, false);
    }

    public static void a(String status, String userId) {
        a((Object) status, "key_diyring_status_" + userId);
    }

    public static void b(String status, String userId) {
        a((Object) status, "key_ring_status_" + userId);
    }

    public static QueryTaskStatusResult$TaskItem b(String caller) {
        return (QueryTaskStatusResult$TaskItem) CacheForEverHelper.a("key_task_status_" + caller);
    }
}
