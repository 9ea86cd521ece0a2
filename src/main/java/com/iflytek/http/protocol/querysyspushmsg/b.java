package com.iflytek.http.protocol.querysyspushmsg;

/**
 * Short name of {@link QuerySysPushMsgRequest}.
 */
public class b extends QuerySysPushMsgRequest {

    public b(String pageId, int pageIndex) {
        super(pageId, pageIndex);
    }
}
