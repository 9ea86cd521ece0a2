package com.iflytek.http.protocol.deluserchannel;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Unbinds the app's push registration (push user id and channel id) from a user who logged out:
 * command "deluserchannel"; the answer is the plain head.
 */
public class DelUserChannelRequest extends ProtocolRequest {

    /** The request's tag; no caller reads it. */
    public static final int ID = 206;

    public DelUserChannelRequest(String pushUserId, String channelId, String userId) {
        super("deluserchannel", ID);
        addParam("pushuserid", pushUserId);
        addParam("channelid", channelId);
        addParam("userid", userId);
    }
}
