package com.iflytek.http.protocol.setcolorringbyidv3;

import com.iflytek.http.protocol.BaseResult;

/**
 * Answer of a colour-ring order: when the ring takes effect, as a tip and as a time.
 */
public class ShareResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String mEffecttimetips;

    public String mEffecttime;
}
