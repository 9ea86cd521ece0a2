package com.iflytek.http.protocol.setcolorringbyidv3;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Orders a DIY (work) ring as the user's colour ring: command "setcolorringbyidv3", answered by
 * a ShareResult. Field a asks the server to open the services the user lacks along with it.
 */
public class SetColorRingByIdV3Request extends ProtocolRequest {

    public static final int TYPE_ID = 126;

    /** Set when the user lacks the DIY-ring or colour-ring service. */
    public boolean openLackingServices;

    public SetColorRingByIdV3Request(String userId, String workId, String workType, String name, boolean unCheck,
            String freeUse, String caller) {
        super("setcolorringbyidv3", TYPE_ID);
        addParam("userid", userId);
        addParam("workid", workId);
        addParam("worktype", workType);
        addParam("name", name);
        addParam("uncheck", unCheck ? "1" : "0");
        addParam("freeuse", freeUse);
        addParam("caller", caller);
    }

    @Override
    public String getPostContent() {
        addParam("open", openLackingServices ? "1" : "0");
        return super.getPostContent();
    }

    @Override
    public BaseResultParser getParser() {
        return new ShareResultParser();
    }
}
