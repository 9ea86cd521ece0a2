package com.iflytek.http.protocol.delete;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Deletes one of the user's own works; the answer is the plain head.
 */
public class DeleteRequest extends ProtocolRequest {

    public static final String CMD = "delete";
    public static final int ID = 168;

    public DeleteRequest(String userId, String workId) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("workid", workId);
    }
}
