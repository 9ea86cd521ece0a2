package com.iflytek.http.protocol.takefreeusediyring;

import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Claims the limited free DIY-ring offer (FreeTips) for a phone number; the answer is the head.
 */
public class FreeDiyRingRequest extends ProtocolRequest {

    public static final String CMD = "takefreeusediyring";
    public static final int ID = 265;

    public FreeDiyRingRequest(String caller, String actId, String freeType) {
        super(CMD, ID);
        addParam("caller", caller);
        addParam("actid", actId);
        addParam("freetype", freeType);
    }

    /** Names the request for the sender. */
    public String getRequestParams() {
        return getPostContent();
    }

    /** Text of the wait dialog while the request runs. */
    public int getMessageRes() {
        return R.string.take_free_diyring_waiting;
    }
}
