package com.iflytek.http.protocol;

/**
 * Short name of {@link RequestHandler}, as l.a gives it: a() cancels the request.
 */
public class f {

    private final RequestHandler mHandler;

    f(RequestHandler handler) {
        mHandler = handler;
    }

    public void a() {
        mHandler.cancel();
    }
}
