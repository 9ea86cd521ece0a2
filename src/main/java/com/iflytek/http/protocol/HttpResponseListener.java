package com.iflytek.http.protocol;

/**
 * Gets the answer of a request sent through HttpRequestSender, on the sender's worker thread.
 */
public interface HttpResponseListener {

    void onHttpRequestCompleted(BaseResult result, int requestTypeId);

    void onHttpRequestError(int errorCode, int requestTypeId, String message);
}
