/*
 * Ends a successful theme image download: dismisses the wait dialog, logs, and then passes the
 * callback item to applyThemeImage. Dismissing first means the dialog is closed even if applying
 * throws.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.helper.ThemeLoadCallback;
import com.iflytek.utility.AppLog;

class ThemeImageLoadedRunnable implements Runnable {
    final ThemeLoadCallback item;
    final RingManagerFragment fragment;

    ThemeImageLoadedRunnable(RingManagerFragment ringmanagerfragment, ThemeLoadCallback themeloadcallback) {
        fragment = ringmanagerfragment;
        item = themeloadcallback;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        AppLog.log("asmith", "主题图片下载完成...");
        fragment.applyThemeImage(item);
    }
}
