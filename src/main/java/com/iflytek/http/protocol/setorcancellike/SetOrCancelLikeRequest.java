package com.iflytek.http.protocol.setorcancellike;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Likes a ring (work) for a user, or takes the like back; the answer is the plain head.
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
}
