package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the messages sent to a user (follows, reviews of their rings ...), a page at a time.
 */
public class QueryUserPushMsgRequest extends ProtocolRequest {

    public static final String CMD = "queryusermsg";
    public static final int ID = 205;

    /** The first page. */
    public QueryUserPushMsgRequest(String userId) {
        super(CMD, ID);
        addParam("userid", userId);
    }

    /** A later page of the list whose first page gave pageId. */
    public QueryUserPushMsgRequest(String userId, String pageId, int pageIndex) {
        this(userId);
        setPageId(pageId);
        setPageIndex(pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryUserPushMsgParser();
    }
}
