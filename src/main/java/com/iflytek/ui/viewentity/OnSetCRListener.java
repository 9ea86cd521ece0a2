package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;

/**
 * A tap on a friend-dynamics row's "set as colour ring": passed, as a root-view tap is, to the
 * adapter's listener, whose page orders the ring. One instance is kept per view (setInfo).
 */
public class OnSetCRListener extends OnRootViewListener {

    public OnSetCRListener(MyFriendsDynamicdapter adapter, FriendsDymInfo2 info, int category, int index) {
        super(adapter, info, category, index);
    }
}
