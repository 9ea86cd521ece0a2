/*
 * Hands the request, listener, key and context straight to HttpRequestSender.send and returns the
 * RequestHandler it gives for cancelling.
 */
package com.iflytek.http.protocol;

import android.content.Context;

/** The name some callers give HttpRequestSender.send. */
public class HttpClient {

    public static RequestHandler a(ProtocolRequest request, HttpResponseListener listener, String key,
            Context context) {
        return HttpRequestSender.send(request, listener, key, context);
    }
}
