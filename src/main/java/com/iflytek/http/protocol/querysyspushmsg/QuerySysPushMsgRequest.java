package com.iflytek.http.protocol.querysyspushmsg;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the system messages (ring recommendations, apps to download ...) sent to every user, a
 * page at a time; page id null and index 0 ask for the first page.
 */
public class QuerySysPushMsgRequest extends ProtocolRequest {

    public static final String CMD = "querysyspushmsg";
    public static final int ID = 119;

    public QuerySysPushMsgRequest(String pageId, int pageIndex) {
        super(CMD, ID);
        setPageId(pageId);
        setPageIndex(pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new QuerySysPushMsgParser();
    }
}
