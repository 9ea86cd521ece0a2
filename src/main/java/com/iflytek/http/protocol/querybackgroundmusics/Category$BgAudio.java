package com.iflytek.http.protocol.querybackgroundmusics;

import java.io.Serializable;

/**
 * One background audio. mAudioUrl2 is the preferred address; mAudioUrl the fallback.
 */
public class Category$BgAudio implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mAudioId;
    public String mAudioUrl;
    public String mAudioUrl2;
}
