package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the rank lists of the rank tab, a page at a time.
 */
public class RankTopRequest extends ProtocolRequest {

    public static final String CMD = "queryranktop";
    public static final int ID = 240;

    public RankTopRequest() {
        super(CMD, ID);
    }

    public void setTypeCode(String typeCode) {
        addParam("typecode", typeCode);
    }

    @Override
    public BaseResultParser getParser() {
        return new RankTopParser();
    }
}
