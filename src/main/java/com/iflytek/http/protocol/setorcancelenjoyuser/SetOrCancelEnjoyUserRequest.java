package com.iflytek.http.protocol.setorcancelenjoyuser;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Follows (enjoy) a user or stops following: command "setorcancelenjoyuser", type 145; the
 * answer is the plain head. a is the following user's id and b the followed user's, as callers
 * name them; both may change until the request is sent.
 */
public class SetOrCancelEnjoyUserRequest extends ProtocolRequest {

    public static final int ID = 145;

    public String userId;
    public String targetId;
    private final boolean mEnjoy;

    public SetOrCancelEnjoyUserRequest(String userId, String targetId, boolean enjoy) {
        super("setorcancelenjoyuser", ID);
        this.userId = userId;
        this.targetId = targetId;
        mEnjoy = enjoy;
    }

    @Override
    public String getPostContent() {
        addParam("userid", userId);
        addParam("targetid", targetId);
        addParam("enjoy", mEnjoy ? "1" : "0");
        return super.getPostContent();
    }

    /** The posted document, as the follow lists pass it to the sender. */
    public String getRequestContent() {
        return getPostContent();
    }
}
