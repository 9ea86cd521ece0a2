package com.iflytek.cache;

import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult$TaskItem;

/**
 * Short names of the kept values (CacheForEverHelper) the ring actions use: a(value, key) keeps a
 * value for good, b(caller) is the caller's task of opening services as kept (null when none).
 */
public class a_2 {

    public static void a(Object value, String key) {
        CacheForEverHelper.a(key, value, -1, false);
    }

    public static QueryTaskStatusResult$TaskItem b(String caller) {
        return (QueryTaskStatusResult$TaskItem) CacheForEverHelper.a("key_task_status_" + caller);
    }
}
