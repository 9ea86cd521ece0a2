package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Told how opening the DIY-ring service (DiyRingBusiness) ended, on the sender's worker thread.
 */
public interface DiyRingBusinessListener {

    /** The service is open; requestTypeId and request are the open request's. */
    void onDiyRingtoneSuccess(int requestTypeId, ProtocolRequest request, BaseResult result);

    /** Opening failed: the server's message, or null when no answer came. */
    void onDiyTipError(String message);
}
