/*
 * Wraps one request for delayed sending: the constructor builds the Volley request, start posts a
 * send on the main thread after the delay, and cancel drops a pending send and cancels the
 * request.
 */
package com.iflytek.http.protocol;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.ui.MyApplication;

/**
 * Sends one request through the app's shared Volley queue, after a delay, and can cancel it.
 */
public class VolleyQueryHelper {

    /**
     * Shared by every helper and made on first use from the application context.
     */
    private static RequestQueue sQueue;

    private final VolleyRequest mRequest;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSend = new Runnable() {
        @Override
        public void run() {
            getQueue().add(mRequest);
        }
    };

    public VolleyQueryHelper(ProtocolRequest request, VolleyRequest.OnVolleyResponse listener) {
        mRequest = RequestBuilder.build(request, listener);
    }

    /**
     * Synchronized so two threads calling first at once still create one queue.
     */
    static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return sQueue;
    }

    public VolleyQueryHelper start(long delayMillis) {
        mHandler.postDelayed(mSend, delayMillis);
        return this;
    }

    /**
     * Works before or after the send: removeCallbacks drops a pending post, and cancelling the
     * request covers one already queued.
     */
    public void cancel() {
        mHandler.removeCallbacks(mSend);
        mRequest.cancel();
    }
}
