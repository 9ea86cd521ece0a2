package com.iflytek.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Timed steps of {@link PlayVideoActivity}: the 60 s loading timeout (what 1) gives the load up
 * as an error, and what 2 hides the progress controls.
 */
class VideoControlHandler extends Handler {

    private final WeakReference<PlayVideoActivity> activityRef;

    VideoControlHandler(PlayVideoActivity activity) {
        activityRef = new WeakReference<PlayVideoActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayVideoActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case PlayVideoActivity.MSG_VIDEO_LOADING_TIMEOUT:
                // Drops the pending load; the play button then sets the source and prepares again.
                activity.videoPlayer.release();
                activity.onError();
                break;
            case PlayVideoActivity.MSG_HIDE_PROGRESS:
                activity.progressLayout.setVisibility(View.GONE);
                break;
        }
    }
}
