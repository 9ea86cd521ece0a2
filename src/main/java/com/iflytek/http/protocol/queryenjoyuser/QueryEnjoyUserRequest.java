package com.iflytek.http.protocol.queryenjoyuser;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks, a page at a time, for a user's follow list (answer: QueryEnjoyUserResult): type "1" the
 * users one follows oneself, "2" those another user follows, "3" the user's followers.
 */
public class QueryEnjoyUserRequest extends ProtocolRequest {

    public static final String CMD = "queryenjoyuser";
    public static final int ID = 148;

    public QueryEnjoyUserRequest(String userId, String type) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("type", type);
    }

    public void setPage(String pageIndex) {
        setPageIndex(pageIndex);
    }

    // The names callers give the posted document when they pass it to the sender.
    public String getRequestBody() {
        return getPostContent();
    }

    public String getRequestContent() {
        return getPostContent();
    }

    public String getCancelId() {
        return getPostContent();
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryEnjoyUserParser();
    }
}
