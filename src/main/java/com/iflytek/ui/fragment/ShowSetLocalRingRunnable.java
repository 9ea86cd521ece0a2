/*
 * When mMusicItem is set, resets the downloading adapter's state to 0. If the named file exists in
 * the download directory, it also opens the set-local-ring dialog for it.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;
import com.iflytek.utility.AppLog;

import java.io.File;

class ShowSetLocalRingRunnable implements Runnable {
    final RingManagerFragment fragment;

    ShowSetLocalRingRunnable(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void run() {
        if (fragment.mMusicItem != null) {
            if (fragment.mDownloadingAdapter instanceof RingWorkAdapter)
                ((RingWorkAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
            else if (fragment.mDownloadingAdapter instanceof ColorRingAdapter)
                ((ColorRingAdapter) fragment.mDownloadingAdapter).setDownloadState(0);
            String s = fragment.mMusicItem.getFileName();
            CacheManager.getInstance();
            // The path is the directory joined directly to the file name, so the directory string
            // must end with a separator.
            String s1 = CacheManager.getDownloadDir() + s;
            if ((new File(s1)).exists()) {
                // The work id and type come from whichever of mDownloadDymInfo and
                // mDownloadRingItem is the only one set. If both or neither are set, no dialog is
                // built and whatever mSetLocalRingDlg already holds is shown.
                if (fragment.mDownloadDymInfo != null
                        && fragment.mDownloadRingItem == null)
                    fragment.mSetLocalRingDlg = new SetLocalRingDialog(
                            fragment.mActivity,
                            fragment,
                            0x66,
                            fragment.mDownloadDymInfo.mWorkId,
                            fragment.mDownloadDymInfo.mWorkType,
                            s1,
                            s,
                            fragment.mHandler, fragment);
                else if (fragment.mDownloadDymInfo == null
                        && fragment.mDownloadRingItem != null)
                    fragment.mSetLocalRingDlg = new SetLocalRingDialog(
                            fragment.mActivity,
                            fragment,
                            0x66,
                            fragment.mDownloadRingItem.getId(),
                            fragment.mDownloadRingItem.getType(),
                            s1,
                            s,
					fragment.mHandler, fragment);
                fragment.mSetLocalRingDlg.showDialog();
            } else {
                // When the file is missing, only a log line is written. No dialog or toast
                // appears, though the adapter state was already reset above.
                AppLog.log("jdoe", "不应该到这里，这是一个BUG");
            }
        }
    }
}
