package com.iflytek.http.protocol.setorcancelenjoyuser;

/**
 * The name the user main page gives {@link SetOrCancelEnjoyUserRequest}.
 */
public class SetOrCancelEnjoyRequest extends SetOrCancelEnjoyUserRequest {

    public SetOrCancelEnjoyRequest(String userId, String targetId, boolean enjoy) {
        super(userId, targetId, enjoy);
    }
}
