package com.iflytek.http.protocol;

/**
 * Short name of {@link RequestBuilder}: a(request, listener) makes the Volley request.
 */
public class q extends RequestBuilder {
}
