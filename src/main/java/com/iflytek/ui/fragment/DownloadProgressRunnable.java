/*
 * Pushes one progress update, the current size and the total, into the active downloading adapter
 * and advances the fragment's tick counter.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;

class DownloadProgressRunnable implements Runnable {
    final int total;
    final int curSize;
    final RingManagerFragment fragment;

    DownloadProgressRunnable(RingManagerFragment ringmanagerfragment, int i, int j) {
        fragment = ringmanagerfragment;
        curSize = i;
        total = j;
    }


    @Override
    public void run() {
        // State 2 is what RingWorkClickListener.onClickDownloadCtrl sets after stopping a
        // download. The early return keeps a late update from redrawing progress on a stopped
        // item, and it also skips the tick.
        if (fragment.mDownloadingAdapter instanceof RingWorkAdapter) {
            if (((RingWorkAdapter) fragment.mDownloadingAdapter).getDownloadState() == 2)
                return;
            ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadProgress(curSize, total);
        } else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter) {
            if (((ColorRingAdapter) fragment.mDownloadingAdapter).getDownloadState() == 2)
                return;
            ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadProgress(curSize, total);
        }
        // The tick cycles through 0 to 4. From 4 it becomes (1+4)%5 = 0. It advances even when the
        // adapter is neither type.
        fragment.mProgressTick = (1 + fragment.mProgressTick) % 5;
    }
}
