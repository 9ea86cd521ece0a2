package com.iflytek.http.protocol.querycolumnres;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.ui.SessionManager;

/**
 * Asks for the rings of one column, a page at a time; the user id lets the answer mark the rings
 * the user likes.
 */
public class QueryColumnResRequest extends ProtocolRequest {

    public static final String CMD = "querycolumnres";
    public static final int ID = 243;

    public QueryColumnResRequest(String colId) {
        super(CMD, ID);
        addParam("colid", colId);
        addParam("userid", SessionManager.getInstance().getUserId());
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryColumnResParser();
    }
}
