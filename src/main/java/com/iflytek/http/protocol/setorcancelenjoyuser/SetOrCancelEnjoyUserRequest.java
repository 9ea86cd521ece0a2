package com.iflytek.http.protocol.setorcancelenjoyuser;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Follows (enjoy) a user or stops following: command "setorcancelenjoyuser", type 145; the
 * answer is the plain head. a is the following user's id and b the followed user's, as callers
 * name them; both may change until the request is sent.
 */
public class SetOrCancelEnjoyUserRequest extends ProtocolRequest {

    public static final int ID = 145;

    public String a;
    public String b;
    private final boolean mEnjoy;

    public SetOrCancelEnjoyUserRequest(String userId, String targetId, boolean enjoy) {
        super("setorcancelenjoyuser", ID);
        a = userId;
        b = targetId;
        mEnjoy = enjoy;
    }

    @Override
    public String getPostContent() {
        addParam("userid", a);
        addParam("targetid", b);
        addParam("enjoy", mEnjoy ? "1" : "0");
        return super.getPostContent();
    }

    /** The posted document, as the follow lists pass it to the sender. */
    public String getRequestContent() {
        return getPostContent();
    }
}
