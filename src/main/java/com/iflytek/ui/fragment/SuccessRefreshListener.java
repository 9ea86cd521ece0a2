/*
 * Dialog listener whose success callback runs the fragment's queryCR again. The cancel, failure
 * and caller-change callbacks do nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.CancelListener;

class SuccessRefreshListener implements CancelListener {
    final RingManagerFragment fragment;

    SuccessRefreshListener(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    public void onCallerChanged() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onSuccess() {
        fragment.queryCR();
    }
}
