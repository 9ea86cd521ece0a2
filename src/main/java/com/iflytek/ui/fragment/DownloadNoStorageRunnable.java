/*
 * Clears the active download from the list when there is no storage for it: progress becomes 0/0
 * and state 0 on either adapter type, then the no-storage toast is shown.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;

class DownloadNoStorageRunnable implements Runnable {
    final RingManagerFragment fragment;

    DownloadNoStorageRunnable(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void run() {
        // With a null or unrecognised adapter no reset happens, yet the toast is still shown.
        if (fragment.mDownloadingAdapter instanceof RingWorkAdapter) {
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        } else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter) {
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        }
        fragment.toast(R.string.sd_no_storage_tips, "RingManagerFragment::22");
    }
}
