package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;

/**
 * A tap on a friend-dynamics row's root view: passed to the adapter's listener as a tap on the
 * row. One instance is kept per view and pointed at the row bound to it (setInfo).
 */
public class OnRootViewListener implements View.OnClickListener {

    private MyFriendsDynamicdapter mAdapter;
    private int mIndex;

    public OnRootViewListener(MyFriendsDynamicdapter adapter, FriendsDymInfo2 info, int category, int index) {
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
