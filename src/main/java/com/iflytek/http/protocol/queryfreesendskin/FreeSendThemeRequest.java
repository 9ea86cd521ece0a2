package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the themes (skins) offered for sending a ring for free.
 */
public class FreeSendThemeRequest extends ProtocolRequest {

    public static final String CMD = "queryfreesendskin";
    public static final int ID = 1101;

    public FreeSendThemeRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new FreeSendThemeParser();
    }
}
