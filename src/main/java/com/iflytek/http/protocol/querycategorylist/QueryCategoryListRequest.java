package com.iflytek.http.protocol.querycategorylist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the categories of the category tab, a page at a time.
 */
public class QueryCategoryListRequest extends ProtocolRequest {

    public static final String CMD = "querycategorylist";
    public static final int ID = 241;

    public QueryCategoryListRequest() {
        super(CMD, ID);
    }

    public void setTypeId(String typeId) {
        addParam("typeid", typeId);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryCategoryListParser();
    }
}
