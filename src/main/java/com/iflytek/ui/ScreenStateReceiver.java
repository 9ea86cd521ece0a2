package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses {@link PlayVideoActivity}'s video when the screen goes off. The byte argument is unused.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    private final PlayVideoActivity activity;

    ScreenStateReceiver(PlayVideoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            PlayVideoActivity.pausePlayback(activity);
        }
    }
}
