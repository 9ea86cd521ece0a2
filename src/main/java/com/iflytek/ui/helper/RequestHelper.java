/*
 * Cancels every request in a Volley queue with a filter that matches all of them;
 * cancelAllRequests and cancelRequests only delegate to cancelAll.
 */
package com.iflytek.ui.helper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Cancels every request of a Volley queue; the queue stays usable.
 */
public class RequestHelper {

    public static void cancelAll(RequestQueue queue) {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Returning true for each request is what makes the cancel cover the whole queue.
                return true;
            }
        });
    }

    public static void cancelAllRequests(RequestQueue queue) {
        cancelAll(queue);
    }

    public static void cancelRequests(RequestQueue queue) {
        cancelAll(queue);
    }
}
