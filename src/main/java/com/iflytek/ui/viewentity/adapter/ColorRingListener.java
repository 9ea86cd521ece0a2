package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

/**
 * Hears taps on the rows of a ColorRingAdapter: idx is the row, entry its ring.
 */
public interface ColorRingListener {

    void onClickRingItem(int idx, RingResItem entry);

    void onClickPlay(int idx, RingResItem entry);

    /** The row's expand arrow: opens or closes its action bar. */
    void onClickOpen(int idx, RingResItem entry);

    void onClickLike(int idx, RingResItem entry);

    void onClickShare(int idx, RingResItem entry);

    /** Opens the ring's detail page with its comments. */
    void onClickComment(int idx, RingResItem entry);

    void onClickSetColorRing(int idx, RingResItem entry);

    void onClickDownload(int idx, RingResItem entry);

    /** Pauses or resumes the row's download. */
    void onClickDownloadCtrl(int idx, RingResItem entry);

    void onClickDelete(int idx, RingResItem entry);
}
