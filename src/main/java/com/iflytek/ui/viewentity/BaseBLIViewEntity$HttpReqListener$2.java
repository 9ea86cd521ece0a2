/*
 * Runnable that a failed HTTP request posts to the entity's UI handler. It dismisses the wait
 * dialog only for the listed request type ids.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringedit.R;

class BaseBLIViewEntity$HttpReqListener$2
        implements Runnable {
    final BaseBLIViewEntity$HttpReqListener listener;
    final int requestTypeId;

    BaseBLIViewEntity$HttpReqListener$2(BaseBLIViewEntity$HttpReqListener paramHttpReqListener, int paramInt) {
        this.listener = paramHttpReqListener;
        this.requestTypeId = paramInt;
    }

    public void run() {
        switch (requestTypeId) {
            case 120:
            case 133:
            case 134:
            case 135:
            case 136:
            case 145:
                listener.entity.dismissWaitDialog();
                break;
            default:
                break;
        }
        // This runs after the switch, so every request type, listed or not, gets the retry-later
        // network toast.
        listener.entity.toast(R.string.network_exception_retry_later, "BaseBLIViewEntity::1");
    }
}
