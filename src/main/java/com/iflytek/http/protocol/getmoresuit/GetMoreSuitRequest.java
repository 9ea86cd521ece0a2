package com.iflytek.http.protocol.getmoresuit;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the boutique suits, a page at a time.
 */
public class GetMoreSuitRequest extends ProtocolRequest {

    public static final String CMD = "getmoresuit";
    public static final int ID = 197;

    public GetMoreSuitRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new GetMoreSuitParser();
    }
}
