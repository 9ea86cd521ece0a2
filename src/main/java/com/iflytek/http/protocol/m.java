package com.iflytek.http.protocol;

/**
 * Short name of {@link HttpResponseListener}.
 */
public interface m extends HttpResponseListener {
}
