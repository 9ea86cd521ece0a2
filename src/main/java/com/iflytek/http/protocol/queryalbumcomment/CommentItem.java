package com.iflytek.http.protocol.queryalbumcomment;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

import java.io.Serializable;
import java.util.List;

/**
 * One comment: its shared image or ring, and the rings recommended under it. mRecomList holds the
 * rings shown while folded, mRecomResult all of them for the unfolded view.
 */
public class CommentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mSImgUrl;
    public QueryRingResListResult.RingResItem mRingItem;
    public boolean mShowAllRecom;
    public List mRecomResult;
    public List mRecomList;
}
