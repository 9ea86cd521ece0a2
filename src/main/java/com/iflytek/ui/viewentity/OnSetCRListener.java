package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;

/**
 * A tap on a friend-dynamics row's "set as colour ring": passed to the adapter's listener, whose
 * page orders the ring. One instance is kept per view and pointed at the row bound to it (setInfo).
 */
public class OnSetCRListener implements View.OnClickListener {

    private MyFriendsDynamicdapter mAdapter;
    private int mIndex;

    public OnSetCRListener(MyFriendsDynamicdapter adapter, FriendsDymInfo2 info, int category, int index) {
        setInfo(adapter, info, category, index);
    }

    public void setInfo(MyFriendsDynamicdapter adapter, FriendsDymInfo2 info, int category, int index) {
        mAdapter = adapter;
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mListener != null) {
            mAdapter.mListener.onItemClick(v, mIndex, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
        }
    }
}
