package com.iflytek.ui;

import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Tells on the UI thread that the free DIY-ring claim got no answer: the wait dialog closes and a
 * network error is shown.
 */
class ErrorRunnable implements Runnable {

    private final TakeShortFreeDiyringActivity mActivity;

    ErrorRunnable(TakeShortFreeDiyringActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        TakeShortFreeDiyringActivity.dismissProgressDialog(mActivity);
        mActivity.toast(R.string.network_exception_retry_later);
    }
}
