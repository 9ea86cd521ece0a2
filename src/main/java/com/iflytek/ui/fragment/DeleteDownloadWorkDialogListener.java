/*
 * On OK, sends a request that deletes one downloaded work, identified by the user id and the
 * captured item's work id, with the fragment as the response listener. The send handle goes into
 * the fragment's mReqRemoveHandler, shared with the ring-delete listener, and a wait dialog keyed
 * by the request type id opens. Cancel does nothing.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;

import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.http.protocol.deletedownloadwork.DeleteDownloadWorkRequest;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

class DeleteDownloadWorkDialogListener implements DialogClickListener {
    final FriendsDymInfo dym;
    final RingManagerFragment fragment;
    final String userId;

    /**
     * Takes the user id before the info, the reverse of DelRingDialogListener's constructor order.
     */
    DeleteDownloadWorkDialogListener(RingManagerFragment ringmanagerfragment, String s, FriendsDymInfo info_new) {
        fragment = ringmanagerfragment;
        userId = s;
        dym = info_new;
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void onClickOk() {
        // Unlike the ring-delete request, this request carries no work type.
        DeleteDownloadWorkRequest deletedownloadworkrequest = new DeleteDownloadWorkRequest(userId, dym.mWorkId);
        String s = deletedownloadworkrequest.getPostContent();
        RingManagerFragment ringmanagerfragment = fragment;
        RingManagerFragment ringmanagerfragment1 = fragment;
        Activity activity = fragment.mActivity;
        ringmanagerfragment.mReqRemoveHandler = HttpRequestSender
                .send(deletedownloadworkrequest,
                        ringmanagerfragment1, s, null);
        fragment.showWaitDialog(true, 0, deletedownloadworkrequest.getRequestTypeId());
    }
}
