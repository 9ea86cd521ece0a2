package com.iflytek.http.protocol.setlocalringbyid;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResultParser;

/**
 * Reports what the user did with a work (opType "3": shared it, over channel): command
 * "setlocalringbyid", type 135, answered by a ShareResult.
 */
public class SetLocalRingByIdRequest extends ProtocolRequest {

    public static final int ID = 135;

    public SetLocalRingByIdRequest(String userId, String workId, String workType, String opType, String url, String channel) {
        super("setlocalringbyid", ID);
        addParam("userid", userId);
        addParam("workid", workId);
        addParam("worktype", workType);
        addParam("optype", opType);
        addParam("url", url);
        addParam("channel", channel);
    }

    @Override
    public BaseResultParser getParser() {
        return new ShareResultParser();
    }
}
