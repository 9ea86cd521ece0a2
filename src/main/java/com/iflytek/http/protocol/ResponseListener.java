package com.iflytek.http.protocol;

/** The name some callers give VolleyRequest.OnVolleyResponse. */
public interface ResponseListener extends VolleyRequest.OnVolleyResponse {
}
