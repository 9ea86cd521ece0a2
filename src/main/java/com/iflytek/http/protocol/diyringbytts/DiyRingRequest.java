package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Makes and saves a work from text (TTS): the text, the speaker, the background music and, when
 * the work is made for one, the act and theme. The server synthesizes it; DiyRingProtocol says
 * where the request goes and DiyRingResultParser reads the answer (DiyRingResult).
 */
public class DiyRingRequest extends ProtocolRequest {

    public static final String CMD = "diyringbytts";
    public static final int ID = 264;

    public DiyRingRequest(String userId, String text, String ttsId, String bgAudioId, String actId,
            String themeId) {
        super(CMD, ID);
        addParam("userid", userId);
        addParam("text", text);
        addParam("ttsid", ttsId);
        addParam("bgaudioid", bgAudioId);
        addParam("actid", actId);
        addParam("themeid", themeId);
    }

    @Override
    public String getUrl() {
        return new DiyRingProtocol().buildUrl(null, CMD, true, false);
    }

    @Override
    public BaseResultParser getParser() {
        return new DiyRingResultParser();
    }
}
