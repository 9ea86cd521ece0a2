package com.iflytek.http.protocol.querymyringwork;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityParser;

/**
 * Asks, a page at a time, for the works a user made (answer: QueryUserActivityResult); type "1"
 * when the user asks for their own, "3" for another user's.
 */
public class MyRingWorkRequest extends ProtocolRequest {

    public static final String CMD = "querymyringwork";
    public static final int ID = 131;

    public MyRingWorkRequest(String userId, String type, String sort) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("type", type);
        addParam("sort", sort);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryUserActivityParser();
    }
}
