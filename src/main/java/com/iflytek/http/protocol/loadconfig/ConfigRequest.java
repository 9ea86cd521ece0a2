package com.iflytek.http.protocol.loadconfig;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks the server for the client config; a known user and caller are sent along, so that the
 * answer carries their session.
 */
public class ConfigRequest extends ProtocolRequest {

    public static final String CMD = "loadconfig";
    public static final int ID = 1;

    public ConfigRequest(String userId, String caller) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new ConfigParser();
    }
}
