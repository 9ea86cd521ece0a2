/*
 * Builds the queryapplist command (id 163). QueryAppListParser reads its answer into a
 * QueryAppListResult.
 */
package com.iflytek.http.protocol.queryapplist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the recommended apps, a page at a time.
 */
public class QueryAppListRequest extends ProtocolRequest {

    public static final String CMD = "queryapplist";
    public static final int ID = 163;

    public QueryAppListRequest() {
        super(CMD, ID);
    }

    /**
     * Picks the page to fetch. QueryAppListResult.mergeResult can append that page to the ones
     * already held.
     */
    public void setPage(int pageIndex) {
        setPageIndex(pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryAppListParser();
    }
}
