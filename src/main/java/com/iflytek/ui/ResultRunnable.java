package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.BaseResult;

/**
 * Shows the answer to the free DIY-ring claim on the UI thread: the wait dialog closes, the
 * server's text is shown, and a successful claim makes the session's user a DIY user, tells the My
 * tab (update_diyring_status_broadcast) and closes the screen.
 */
class ResultRunnable implements Runnable {

    private final TakeShortFreeDiyringActivity mActivity;
    private final BaseResult mResult;

    ResultRunnable(TakeShortFreeDiyringActivity activity, BaseResult result) {
        mActivity = activity;
        mResult = result;
    }

    @Override
    public void run() {
        TakeShortFreeDiyringActivity.dismissProgressDialog(mActivity);
        mActivity.toast(mResult.getReturnDesc());
        if (mResult.requestSuccess()) {
            AppConfigHolder.getInstance().getConfigInfo().setUserDIYRingStatus2("1", true, mActivity);
            mActivity.sendBroadcast(new Intent("update_diyring_status_broadcast"));
            mActivity.finish();
        }
    }
}
