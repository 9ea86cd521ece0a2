/*
 * Dismisses the fragment's wait dialog, then toasts the stored error text as is.
 */
package com.iflytek.ui.fragment;

class ToastErrorRunnable implements Runnable {
    final String errDesc;
    final RingManagerFragment fragment;

    ToastErrorRunnable(RingManagerFragment ringmanagerfragment, String s) {
        fragment = ringmanagerfragment;
        errDesc = s;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast(errDesc);
    }
}
