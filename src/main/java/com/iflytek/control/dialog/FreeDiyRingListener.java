package com.iflytek.control.dialog;

/**
 * Told how a free DIY-ring offer dialog (FreeDiyRingDialog, FreeDiyRingEndedDialog) ended.
 */
public interface FreeDiyRingListener {

    void onGetFreeActivitySuccess(String message, String actId);

    void onGetFreeFailed(String message);

    void onGetFreeActivityLater(String actId);

    void onOpenDiyringSuccess(String message);
}
