package com.iflytek.http.protocol;

import com.android.volley.VolleyError;

/**
 * The name some callers give VolleyRequest.OnVolleyResponse. Others implement its second form
 * instead: onResponse with the answer, onErrorResponse on a failure.
 */
public interface ResponseListener extends VolleyRequest.OnVolleyResponse {

    @Override
    default void onVolleyResponse(BaseResult result, int requestTypeId, boolean error) {
        if (error) {
            onErrorResponse(new VolleyError());
        } else {
            onResponse(result);
        }
    }

    default void onResponse(BaseResult result) {
    }

    default void onErrorResponse(VolleyError error) {
    }
}
