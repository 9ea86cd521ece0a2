package com.iflytek.http.protocol.sharedym;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResultParser;

/**
 * Asks for the page a work is shared by: command "sharedym", type 136, answered by a ShareResult.
 */
public class ShareDymRequest extends ProtocolRequest {

    public static final int ID = 136;

    public ShareDymRequest(String userId, String workId, String workType) {
        super("sharedym", ID);
        addParam("userid", userId);
        addParam("workid", workId);
        addParam("worktype", workType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ShareResultParser();
    }
}
