/*
 * Builds the querylikelist request from a user id, a type and a sort parameter.
 */
package com.iflytek.http.protocol.querylikelist;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityParser;

/**
 * Asks, a page at a time, for the works a user likes (answer: QueryUserActivityResult).
 */
public class LikeListRequest extends ProtocolRequest {

    public static final String CMD = "querylikelist";
    public static final int ID = 132;

    public LikeListRequest(String userId, String type, String sort) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("type", type);
        addParam("sort", sort);
    }

    @Override
    public BaseResultParser getParser() {
        // Liked works come back in the same form as made works, so the QueryUserActivityParser
        // that MyRingWorkRequest uses reads this answer too.
        return new QueryUserActivityParser();
    }
}
