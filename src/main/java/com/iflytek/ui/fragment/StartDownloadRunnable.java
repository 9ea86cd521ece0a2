/*
 * Starts the fragment's download once the given URL is non-blank and the network check passes. A
 * null or whitespace-only URL shows the set_failed toast.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.ConnectivityUtil;

class StartDownloadRunnable implements Runnable {
    final String url;
    final RingManagerFragment fragment;

    StartDownloadRunnable(RingManagerFragment ringmanagerfragment, String s) {
        fragment = ringmanagerfragment;
        url = s;
    }

    @Override
    public void run() {
        // The URL is only validated here and is not passed to startDownload. A failed network
        // check adds no toast of its own here.
        if (url == null || "".equals(url.trim())) {
            fragment.toast(R.string.set_failed);
        } else if (ConnectivityUtil.checkNetwork(fragment.mActivity)) {
            fragment.startDownload();
        }
    }
}
