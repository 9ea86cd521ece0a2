package com.iflytek.http;

import android.content.Context;

/**
 * The name the Mine page gives the avatar upload: an HttpUploader whose listener is set with
 * setListener.
 */
public class HttpPost extends HttpUploader {

    public HttpPost(Context context) {
        super(context);
    }

    public void setListener(HttpPostListener listener) {
        setPostListener(listener);
    }
}
