package com.iflytek.http.protocol.querymainpage;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for a user's main page (answer: QueryMainPageResult): the account, its counters and
 * whether the asking user follows it; type "1" for one's own page, "2" for another user's.
 */
public class QueryMainPageRequest extends ProtocolRequest {

    public static final String CMD = "querymainpage";
    public static final int ID = 146;

    public QueryMainPageRequest(String userId, String myUserId, String type) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("myuserid", myUserId);
        addParam("type", type);
    }

    public String getPostBody() {
        return getPostContent();
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryMainPageParser();
    }
}
