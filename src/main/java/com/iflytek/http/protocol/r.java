package com.iflytek.http.protocol;

/**
 * Short name of {@link VolleyRequest.OnVolleyResponse}.
 */
public interface r extends VolleyRequest.OnVolleyResponse {
}
