package com.iflytek.http.protocol.bindcaller;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Binds a phone number (caller) to the user's account; the answer is the plain head.
 */
public class BindCallerRequest extends ProtocolRequest {

    public static final String CMD = "bindcaller";
    public static final int ID = 120;

    public BindCallerRequest(String userId, String caller) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("caller", caller);
    }
}
