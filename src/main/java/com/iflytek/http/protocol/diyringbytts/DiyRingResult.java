package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseResult;

/**
 * The answer to a DIY-ring request: the saved work's id, its audio URL and the gold coins it
 * earned.
 */
public class DiyRingResult extends BaseResult {

    public String mWorkId;
    public String mAudioUrl;
    public int mScore;
}
