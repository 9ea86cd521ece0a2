package com.iflytek.http.protocol.queryusermoney;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for a user's gold coins: command "queryusermoney", type 202, answered by a
 * QueryUserMoneyResult.
 */
public class QueryUserMoneyRequest extends ProtocolRequest {

    public static final int ID = 202;

    public QueryUserMoneyRequest(String userId) {
        super("queryusermoney", ID);
        addParam("userid", userId);
    }

    /** The key the sender files the request under: its posted document. */
    public String getRequestKey() {
        return getPostContent();
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryUserMoneyResultParser();
    }
}
