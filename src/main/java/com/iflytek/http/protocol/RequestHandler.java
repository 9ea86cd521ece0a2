package com.iflytek.http.protocol;

import java.util.concurrent.Future;

/**
 * A request on its way; cancelling it keeps its answer from reaching the listener.
 */
public class RequestHandler {

    private volatile boolean mCancelled;
    private Future<?> mFuture;

    void setFuture(Future<?> future) {
        mFuture = future;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }

}
