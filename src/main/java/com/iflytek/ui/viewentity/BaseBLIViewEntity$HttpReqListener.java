/*
 * Receives HTTP results for a BaseBLIViewEntity and moves the handling onto its UI handler. A
 * completed result goes to the $1 runnable and an error goes to the $2 runnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResponseListener;

class BaseBLIViewEntity$HttpReqListener
        implements HttpResponseListener {
    final BaseBLIViewEntity entity;

    BaseBLIViewEntity$HttpReqListener(BaseBLIViewEntity entity) {
        this.entity = entity;
    }

    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        // A null result is handled as an error with code -1 and no hint, so it gets the failure
        // handling.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null);
            return;
        }
        entity.mUIHandler.postEvent(new BaseBLIViewEntity$HttpReqListener$1(this, result, requestTypeId));
    }

    public void onHttpRequestError(int errorCode, int requestTypeId, String hintMsg) {
        entity.mUIHandler.postEvent(new BaseBLIViewEntity$HttpReqListener$2(this, requestTypeId));
    }
}
