package com.iflytek.http.protocol.delring;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Removes a ring from the phone number's colour-ring history; the answer is the plain head.
 */
public class DeleteRingRequest extends ProtocolRequest {

    public static final String CMD = "delring";
    public static final int ID = 126;

    public DeleteRingRequest(String caller, String ringId) {
        super(CMD, ID);
        addParam("caller", caller);
        addParam("ringid", ringId);
    }
}
