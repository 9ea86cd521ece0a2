package com.iflytek.http.protocol.deletedownloadwork;

import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Takes a work off the user's downloaded list; the answer is the plain head.
 */
public class DeleteDownloadWorkRequest extends ProtocolRequest {

    public static final String CMD = "deletedownloadwork";
    public static final int ID = 149;

    public DeleteDownloadWorkRequest(String userId, String workId) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("workid", workId);
    }
}
