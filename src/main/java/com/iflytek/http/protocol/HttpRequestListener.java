package com.iflytek.http.protocol;

/** The name some callers give HttpResponseListener. */
public interface HttpRequestListener extends HttpResponseListener {
}
