package com.iflytek.ui;

/**
 * Told whether friends have new dynamics (MyApplication.setFriendDynamicListener).
 */
public interface FriendDynamicListener {

    void onReceiveNewFriendDynamic(boolean hasFriendDyms);
}
