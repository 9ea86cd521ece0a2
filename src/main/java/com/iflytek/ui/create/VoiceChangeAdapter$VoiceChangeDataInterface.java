package com.iflytek.ui.create;

/**
 * An item of VoicerChangeAdapter: its title and picture, which is a bundled drawable's name
 * (type 0) or an image URL (type 1).
 */
public interface VoiceChangeAdapter$VoiceChangeDataInterface {
    String getPicName();

    String getTitle();

    int getPicType();
}
