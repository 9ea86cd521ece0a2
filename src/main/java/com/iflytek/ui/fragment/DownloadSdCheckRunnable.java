/*
 * When the SD card check fails, resets the active downloading adapter, either type, to progress
 * 0/0 and state 0, then shows the please-check-SD toast.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;

class DownloadSdCheckRunnable implements Runnable {
    final RingManagerFragment fragment;

    DownloadSdCheckRunnable(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void run() {
        // A null adapter matches neither instanceof test, so only the toast runs.
        if (fragment.mDownloadingAdapter instanceof RingWorkAdapter) {
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        } else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter) {
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        }
        fragment.toast(R.string.please_check_sd, "RingManagerFragment::23");
    }
}
