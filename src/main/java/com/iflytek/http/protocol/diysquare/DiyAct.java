package com.iflytek.http.protocol.diysquare;

import java.io.Serializable;

/**
 * A DIY activity: its id and the theme it belongs to.
 */
public class DiyAct implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    public String mThemeId;
}
