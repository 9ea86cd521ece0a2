package com.iflytek.http.protocol.openring;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Opens the DIY-ring service (and with it what the type names) for the user's number: command
 * "openring", answered by an OpenRingResult.
 */
public class OpenRingRequest extends ProtocolRequest {

    public static final int TYPE_ID = 104;

    /** type: which services to open; code: the offer's code; from: the page it was ordered on. */
    public OpenRingRequest(String userId, String caller, int type, String code, String from) {
        super("openring", TYPE_ID);
        addParam("userid", userId);
        addParam("caller", caller);
        addParam("type", String.valueOf(type));
        addParam("code", code);
        addParam("from", from);
    }

    @Override
    public BaseResultParser getParser() {
        return new OpenRingResultParser();
    }
}
