/*
 * Builds the querycolumnlist command (id 242) for one category. QueryColumnListParser reads the
 * answer back into a QueryColumnListResult.
 */
package com.iflytek.http.protocol.querycolumnlist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the columns of one category, a page at a time.
 */
public class ColumnListRequest extends ProtocolRequest {

    public static final String CMD = "querycolumnlist";
    public static final int ID = 242;

    public ColumnListRequest(String categoryId) {
        super(CMD, ID);
        addParam("categoryid", categoryId);
    }

    /**
     * Passes the code unchanged to setRequestTypeId.
     */
    public void setRequestCode(int requestCode) {
        setRequestTypeId(requestCode);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryColumnListParser();
    }
}
