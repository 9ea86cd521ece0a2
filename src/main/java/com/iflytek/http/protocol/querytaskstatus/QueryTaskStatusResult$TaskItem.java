package com.iflytek.http.protocol.querytaskstatus;

import java.io.Serializable;

/**
 * A caller's task of opening services, as last kept: the DIY ring or the colour ring being
 * opened ("1").
 */
public class QueryTaskStatusResult$TaskItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mDiyRingStatus;

    public String mRingStatus;

    public boolean openingDiyRing() {
        return "1".equals(mDiyRingStatus);
    }

    public boolean openingRing() {
        return "1".equals(mRingStatus);
    }
}
