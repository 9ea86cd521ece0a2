package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the DIY themes a new work can be made for.
 */
public class DiyThemeRequest extends ProtocolRequest {

    public static final String CMD = "querydiytheme";
    public static final int ID = 263;

    public DiyThemeRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new DiyThemeParser();
    }
}
