/*
 * Runs the free-send theme request and turns its two answer callbacks into listener calls. start
 * announces the request, then hands it to HttpRequestSender with this helper as the response
 * listener. Each answer is posted to a main-looper Handler before the listener sees it.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;

/**
 * Sends the free-send theme request and reports it to a {@link FreeSendThemeListener} on the main
 * thread: the start, then the themes, no theme, or the error.
 */
public class FreeSendThemeHelper implements HttpResponseListener {

    private static final String NET_ERROR_DESC = "网络异常，请稍候重试";

    private final Context mContext;
    private final FreeSendThemeListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FreeSendThemeHelper(Context context, FreeSendThemeListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Sends the request; foreground is handed to onThemeRequestStart. */
    public void start(boolean foreground) {
        FreeSendThemeRequest request = new FreeSendThemeRequest();
        // This call runs on the caller's thread and comes before the request is sent, so the
        // listener hears of the start before any answer.
        mListener.onThemeRequestStart(request.getRequestTypeId(), foreground);
        HttpRequestSender.send(request, this, request.getUrl(), mContext);
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
        // Posting moves the listener call onto the main thread, whatever thread delivered the
        // answer.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FreeSendThemeResult r = (FreeSendThemeResult) result;
                if (r.requestFailed()) {
                    mListener.onThemeRequestError(r.getReturnCode(), r.getReturnDesc());
                } else if (r.mFreeSendThemeList == null) {
                    mListener.onThemeNoMore();
                } else {
                    mListener.onThemeRequestComplte(r);
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(final int errorCode, int requestTypeId, String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The numeric code becomes a string, and the fixed network-error text is passed
                // instead of message.
                mListener.onThemeRequestError(String.valueOf(errorCode), NET_ERROR_DESC);
            }
        });
    }
}
