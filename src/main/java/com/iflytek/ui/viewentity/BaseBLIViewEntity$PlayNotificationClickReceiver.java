/*
 * Broadcast receiver that reacts only to the "RPNReceiver.post_play" action. It forwards the
 * action to the entity's notification-play handler only when the entity reports that the notified
 * ring item is its current one.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseBLIViewEntity$PlayNotificationClickReceiver
        extends BroadcastReceiver {
    final BaseBLIViewEntity entity;

    BaseBLIViewEntity$PlayNotificationClickReceiver(BaseBLIViewEntity entity) {
        this.entity = entity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("RPNReceiver.post_play".equals(intent.getAction())) {
            if (!this.entity.isTheCurNotifiRingItem()) {
                return;
            }
            this.entity.onClickNotificationPlay();
        }
    }
}
