/*
 * Puts the active downloading adapter back to progress 0/0 with state 1. State 1 is the value
 * onClickDownloadCtrl sets when it starts a download, unlike the failure runnables, which write 0.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;

class ResetDownloadAdapterRunnable implements Runnable {
    final RingManagerFragment fragment;

    ResetDownloadAdapterRunnable(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void run() {
        // A null adapter, or one of another type, leaves everything unchanged.
        if (fragment.mDownloadingAdapter != null)
            if (fragment.mDownloadingAdapter instanceof RingWorkAdapter) {
                ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
                ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadState(1);
            } else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter) {
                ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
                ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadState(1);
            }
    }
}
