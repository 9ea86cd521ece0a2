package com.iflytek.http.protocol.setorcancellike;

/**
 * Short name of {@link SetOrCancelLikeRequest}.
 */
public class a_2 extends SetOrCancelLikeRequest {

    public a_2(String userId, String workId, String workType, boolean like) {
        super(userId, workId, workType, like);
    }
}
