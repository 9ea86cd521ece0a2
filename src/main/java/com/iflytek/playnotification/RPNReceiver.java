package com.iflytek.playnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

/**
 * Receives the play notification's tap and passes it to the list page as a local broadcast; when
 * that page has been left, the tap stops playback and removes the notification instead.
 */
public class RPNReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayNotificationManager manager = PlayNotificationManager.getInstance(context);
        if (!manager.g) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(PlayNotificationManager.ACTION_POST_PLAY));
            return;
        }
        PlayerService player = MyApplication.getInstance().getPlayerService();
        if (player != null) {
            player.stopPlayer();
        }
        manager.cancel();
    }
}
