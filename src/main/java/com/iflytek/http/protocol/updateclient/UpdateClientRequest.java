package com.iflytek.http.protocol.updateclient;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.update.CheckVersionParser;
import com.iflytek.ui.SessionManager;

/**
 * Asks whether a newer client exists (command "updateclient", type 164), for the channel the app
 * came from and its version; answered by a CheckVersionResult.
 */
public class UpdateClientRequest extends ProtocolRequest {

    public static final int ID = 164;

    public UpdateClientRequest(String downFrom) {
        super("updateclient", ID);
        addParam("downfrom", downFrom);
        addParam("version", SessionManager.getInstance().getAppVersion());
    }

    @Override
    public BaseResultParser getParser() {
        return new CheckVersionParser();
    }
}
