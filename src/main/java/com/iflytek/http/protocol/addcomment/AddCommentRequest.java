package com.iflytek.http.protocol.addcomment;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Comments on a work: command "addcomment", type 134; the answer is the plain head. dymUserId is
 * the user whose activity (dym) the comment is made from, fromType its kind.
 */
public class AddCommentRequest extends ProtocolRequest {

    public static final int ID = 134;

    public AddCommentRequest(String userId, String dymUserId, String workId, String fromType, String content) {
        super("addcomment", ID);
        addParam("userid", userId);
        addParam("dymuserid", dymUserId);
        addParam("workid", workId);
        addParam("fromtype", fromType);
        addParam("content", content);
    }
}
