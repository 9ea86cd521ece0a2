/*
 * On OK, builds a delete request from the captured item's work id and work type and the user id,
 * and sends it with the fragment as the response listener. The handle that the send returns is
 * kept in the fragment's mReqRemoveHandler. A wait dialog keyed by the request's type id is then
 * shown. Cancel does nothing.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;

import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

class DelRingDialogListener implements DialogClickListener {
    final RingManagerFragment fragment;
    final FriendsDymInfo dym;
    final String userId;

    DelRingDialogListener(RingManagerFragment ringmanagerfragment, FriendsDymInfo info_new, String s) {
        fragment = ringmanagerfragment;
        dym = info_new;
        userId = s;
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void onClickOk() {
        DelRingRequest delringrequest = new DelRingRequest(dym.mWorkId, dym.mWorkType, userId);
        String s = delringrequest.getPostContent();
        RingManagerFragment ringmanagerfragment = fragment;
        RingManagerFragment ringmanagerfragment1 = fragment;
        Activity activity = fragment.mActivity;
        ringmanagerfragment.mReqRemoveHandler = HttpRequestSender.send(delringrequest,
                ringmanagerfragment1, s, null);
        fragment.showWaitDialog(true, 0, delringrequest.getRequestTypeId());
    }
}
