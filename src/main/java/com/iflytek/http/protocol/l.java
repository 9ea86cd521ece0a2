package com.iflytek.http.protocol;

import android.content.Context;

/**
 * Short name of {@link HttpRequestSender}: a sends a request and gives its handler as an f.
 */
public class l {
    public static f a(ProtocolRequest request, HttpResponseListener listener, String key, Context context) {
        return new f(HttpRequestSender.send(request, listener, key, context));
    }
}
