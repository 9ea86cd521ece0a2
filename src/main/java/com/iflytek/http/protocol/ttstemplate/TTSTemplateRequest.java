package com.iflytek.http.protocol.ttstemplate;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the TTS templates (speakers) with their sample texts.
 */
public class TTSTemplateRequest extends ProtocolRequest {

    public static final String CMD = "queryttstemplate";
    public static final int ID = 261;

    public TTSTemplateRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new TTSTemplateParser();
    }
}
