package com.iflytek.ui.helper;

import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.evtstat.EvtData;
import com.iflytek.http.protocol.evtstat.EvtStatRequest;
import com.iflytek.ui.MyApplication;

/**
 * Sends statistics events (EvtData) to the server in the background; nobody waits for the answer.
 */
public class EvtStatSender {

    private static final EvtStatSender INSTANCE = new EvtStatSender();

    public static EvtStatSender getInstance() {
        return INSTANCE;
    }

    public void send(EvtData evt) {
        HttpRequestSender.send(new EvtStatRequest(evt), null, null, MyApplication.getContext());
    }
}
