package com.iflytek.http.protocol.setorcancelenjoyuser;

/**
 * Short name of {@link SetOrCancelEnjoyUserRequest}.
 */
public class a_2 extends SetOrCancelEnjoyUserRequest {

    public a_2(String userId, String targetId, boolean enjoy) {
        super(userId, targetId, enjoy);
    }
}
