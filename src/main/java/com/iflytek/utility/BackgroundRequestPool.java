package com.iflytek.utility;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Sends requests whose outcome the user does not wait for (likes and the like): each answer goes
 * to its listener together with the failure text and tag it was sent with.
 */
public class BackgroundRequestPool {

    public void submit(ProtocolRequest request, final String failDesc, final Object tag,
            final BackgroundRequestListener listener) {
        HttpRequestSender.send(request, new HttpResponseListener() {
            @Override
            public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
                listener.onBackgroundPoolRequestCompleted(result, requestTypeId, failDesc, tag);
            }

            @Override
            public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
                listener.onBackgroundPoolRequestError(errorCode, requestTypeId, failDesc, tag);
            }
        }, null, null);
    }

    /** The same; with no listener the answer is dropped. */
    public void execute(ProtocolRequest request, String failDesc, Object tag, BackgroundRequestListener listener) {
        if (listener == null) {
            HttpRequestSender.send(request, null, null, null);
        } else {
            submit(request, failDesc, tag, listener);
        }
    }

    public void postRequest(ProtocolRequest request, String failDesc, Object tag, BackgroundRequestListener listener) {
        submit(request, failDesc, tag, listener);
    }

}
