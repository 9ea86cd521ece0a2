package com.iflytek.http.protocol.queryringreslist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.ui.SessionManager;

/**
 * Asks for the rings (resources) of a category, e.g. "recommend" for the recommended colour rings;
 * the user id lets the answer mark the rings the user likes.
 */
public class QueryRingResListRequest extends ProtocolRequest {

    public static final String CMD = "queryringreslist";
    /** The type BaseBLIViewEntity reads a QueryRingResListResult under. */
    public static final int ID = 120;

    public QueryRingResListRequest(String category) {
        super(CMD, ID);
        addParam("category", category);
        addParam("userid", SessionManager.getInstance().getUserId());
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryRingResListParser();
    }
}
