/*
 * Turns one EvtData into an evtstat request, copying each of its fields into a parameter.
 */
package com.iflytek.http.protocol.evtstat;

import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.ui.SessionManager;

/**
 * Reports a statistics event (EvtData) to the server; the answer is the head.
 */
public class EvtStatRequest extends ProtocolRequest {

    public static final String CMD = "evtstat";
    public static final int ID = 266;

    public EvtStatRequest(EvtData evt) {
        super(CMD, ID);
        // The user id is read from the session when the request is built, not when it is sent.
        addParam("userid", SessionManager.getInstance().getUserId());
        addParam("type", evt.mType);
        // For events made without a location these two fields are null and are passed as they are.
        addParam("loctype", evt.mLocType);
        addParam("locname", evt.mLocName);
        addParam("objid", evt.mObjId);
        addParam("objname", evt.mObjName);
        addParam("workid", evt.mWorkId);
        addParam("workname", evt.mWorkName);
        addParam("evt", evt.mEvt);
    }
}
