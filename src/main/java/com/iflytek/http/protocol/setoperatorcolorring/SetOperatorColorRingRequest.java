package com.iflytek.http.protocol.setoperatorcolorring;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResultParser;

/**
 * Orders an operator's ring as the user's colour ring: command "setoperatorcolorring", answered
 * by a ShareResult.
 */
public class SetOperatorColorRingRequest extends ProtocolRequest {

    public static final int TYPE_ID = 127;

    public SetOperatorColorRingRequest(String userId, String workId, String caller) {
        super("setoperatorcolorring", TYPE_ID);
        addParam("userid", userId);
        addParam("workid", workId);
        addParam("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new ShareResultParser();
    }
}
