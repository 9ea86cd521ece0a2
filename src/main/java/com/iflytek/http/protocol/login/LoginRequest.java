package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Logs in with a phone number (caller): command "login", answered by a LoginResult with the
 * number's account.
 */
public class LoginRequest extends ProtocolRequest {

    public static final int ID = 138;

    public LoginRequest(String caller) {
        super("login", ID);
        addParam("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new LoginResultParser();
    }
}
