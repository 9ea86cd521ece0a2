package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Follows the network for {@link PlayVideoActivity}: the first broadcast (the sticky one sent on
 * registration) only records the state; losing the connection pauses the video and shows the
 * network tip, regaining it hides the tip. The byte argument is unused.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    private final PlayVideoActivity activity;

    ConnectivityReceiver(PlayVideoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        activity.lastNetworkState = activity.currentNetworkState;
        activity.currentNetworkState = info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
        if (activity.isFirstNetworkChange) {
            PlayVideoActivity.clearFirstNetworkChange(activity);
            return;
        }
        if (activity.currentNetworkState == NetworkInfo.State.CONNECTED) {
            activity.networkErrorTip.setVisibility(View.GONE);
        } else if (activity.lastNetworkState == NetworkInfo.State.CONNECTED) {
            PlayVideoActivity.pausePlayback(activity);
            activity.networkErrorTip.setVisibility(View.VISIBLE);
        }
    }
}
