package com.iflytek.http.protocol.q_app_prom;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the promotions of the discovery tab, a page at a time.
 */
public class QueryAppPromRequest extends ProtocolRequest {

    public static final String CMD = "q_app_prom";
    public static final int ID = 250;

    public QueryAppPromRequest() {
        super(CMD, ID);
    }

    public void setPage(String pageIndex) {
        setPageIndex(pageIndex);
    }

    public void setPage(int pageIndex) {
        setPageIndex(pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryAppPromParser();
    }
}
