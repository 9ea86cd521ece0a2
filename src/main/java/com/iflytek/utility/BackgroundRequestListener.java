package com.iflytek.utility;

import com.iflytek.http.protocol.BaseResult;

/**
 * Hears a request sent through BackgroundRequestPool, with the failure text and tag given to it;
 * called on the request's worker thread.
 */
public interface BackgroundRequestListener {

    void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId, String failDesc, Object tag);

    void onBackgroundPoolRequestError(int errorCode, int requestTypeId, String failDesc, Object tag);
}
