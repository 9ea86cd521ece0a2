package com.iflytek.http.protocol.querydownloadworklist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityParser;

/**
 * Asks, a page at a time, for the works a user has downloaded (answer: QueryUserActivityResult).
 */
public class DownloadWorkListRequest extends ProtocolRequest {

    public static final String CMD = "querydownloadworklist";
    public static final int ID = 147;

    public DownloadWorkListRequest(String userId, String type) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryUserActivityParser();
    }
}
