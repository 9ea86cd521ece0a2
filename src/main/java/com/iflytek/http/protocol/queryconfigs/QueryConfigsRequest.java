/*
 * Builds the queryconfigs command (id 260), which takes no parameters. QueryConfigsParser reads
 * its answer into a QueryConfigsResult.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the server's client settings (QueryConfigsResult).
 */
public class QueryConfigsRequest extends ProtocolRequest {

    public static final String CMD = "queryconfigs";
    public static final int ID = 260;

    public QueryConfigsRequest() {
        super(CMD, ID);
    }

    /**
     * Each call returns a fresh parser.
     */
    @Override
    public BaseResultParser getParser() {
        return new QueryConfigsParser();
    }
}
