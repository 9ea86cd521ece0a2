package com.iflytek.http.protocol.setorcancellike;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResultParser;

/**
 * Likes a ring (work) for a user, or takes the like back; the answer is read as a ShareResult.
 */
public class SetOrCancelLikeRequest extends ProtocolRequest {

    public static final String CMD = "setorcancellike";
    public static final int ID = 133;

    public SetOrCancelLikeRequest(String userId, String ringId, String type, boolean like) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("ringid", ringId);
        addParam("type", type);
        addParam("like", like ? "1" : "0");
    }

    @Override
    public BaseResultParser getParser() {
        return new ShareResultParser();
    }
}
