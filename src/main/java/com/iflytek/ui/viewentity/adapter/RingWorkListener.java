package com.iflytek.ui.viewentity.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

/**
 * Hears a RingWorkAdapter's rows after the adapter has acted on a tap: it plays and opens rows
 * itself, and leaves like, share, download and removal to the listener.
 */
public interface RingWorkListener {

    void onClickShare(FriendsDymInfo dymInfo);

    void onClickRemove(int pos, FriendsDymInfo dymInfo);

    /** The like button. */
    void onClickEnjoy(FriendsDymInfo dymInfo);

    /** The adapter opened or closed a row. */
    void onOpenPosChanged(BaseAdapter adapter);

    void onPlayImageClick(int position, FriendsDymInfo dymInfo, View showView);

    boolean hasLogined();

    /** The row's ring now plays. */
    void onClickPlay(int position, Object data);

    void showPlayTip();

    void onReset();

    /** The list's new items are seen. */
    void onClearNewState(BaseAdapter adapter);

    void onClickLike(FriendsDymInfo dymInfo);

    void onDownLoadClick(FriendsDymInfo dymInfo);

    /** The download button, handed on with the button tapped; by default as onDownLoadClick(dymInfo). */
    default void onDownLoadClick(FriendsDymInfo dymInfo, View button) {
        onDownLoadClick(dymInfo);
    }
}
