/*
 * Clears a failed download from the list and tells the user. Whichever of the two adapter types is
 * active gets progress 0/0 and state 0. The flag picks the toast: true shows the system-busy
 * message, false the network-disabled message.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;

class DownloadFailureRunnable implements Runnable {
    final boolean isConnection;
    final RingManagerFragment fragment;

    DownloadFailureRunnable(RingManagerFragment ringmanagerfragment, boolean flag) {
        fragment = ringmanagerfragment;
        isConnection = flag;
    }

    @Override
    public void run() {
        // instanceof is false for a null adapter, so nothing is reset but the toast below still
        // appears.
        if (fragment.mDownloadingAdapter instanceof RingWorkAdapter) {
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        } else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter) {
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadProgress(0, 0);
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
        }
        if (isConnection)
            fragment.toast(R.string.system_busy, "RingManagerFragment::21");
        else
            fragment.toast(R.string.network_disable_please_check_it, "RingManagerFragment::24");
    }
}
