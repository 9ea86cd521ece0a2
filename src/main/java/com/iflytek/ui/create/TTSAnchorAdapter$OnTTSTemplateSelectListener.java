package com.iflytek.ui.create;

import com.iflytek.http.protocol.ttstemplate.TTSTemplate;

/**
 * Told which TTS template (speaker) was chosen in TTSAnchorAdapter, or that its feedback cell was
 * tapped.
 */
public interface TTSAnchorAdapter$OnTTSTemplateSelectListener {
    void onItemSelect(TTSTemplate template);

    void onSuggestClick();
}
