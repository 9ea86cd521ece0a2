/*
 * On OK, asks the fragment to remove the item at the captured position from category 3. Category 3
 * is the like list that RingWorkClickListener manages. Cancel does nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

class RemoveFavoriteDialogListener implements DialogClickListener {
    final int position;
    final FriendsDymInfo info;
    final RingWorkClickListener owner;

    RemoveFavoriteDialogListener(RingWorkClickListener ringworkclicklistener, int i, FriendsDymInfo info_new) {
        owner = ringworkclicklistener;
        position = i;
        info = info_new;
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onClickOk() {
        owner.fragment.removeMyItem(3, position, info);
    }
}
