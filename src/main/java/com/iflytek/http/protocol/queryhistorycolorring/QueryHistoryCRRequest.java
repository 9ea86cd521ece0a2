package com.iflytek.http.protocol.queryhistorycolorring;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks, a page at a time, for the colour rings the phone number (caller) has had set.
 */
public class QueryHistoryCRRequest extends ProtocolRequest {

    public static final String CMD = "queryhistorycolorring";
    public static final int ID = 137;

    public QueryHistoryCRRequest(String caller) {
        super(CMD, ID);
        addParam("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryHistoryCRParser();
    }
}
