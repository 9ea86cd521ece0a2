/*
 * Ends a failed theme image download: dismisses the fragment's wait dialog, shows the theme error
 * toast and writes a log line.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.AppLog;

class ThemeImageFailedRunnable implements Runnable {
    final RingManagerFragment fragment;

    ThemeImageFailedRunnable(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast(R.string.downlload_send_theme_error);
        AppLog.log("asmith", "主题图片下载失败...");
    }
}
