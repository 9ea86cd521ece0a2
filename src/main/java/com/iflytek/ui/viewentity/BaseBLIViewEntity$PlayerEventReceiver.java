/*
 * Forwards each broadcast it receives, with its context, to the entity's onReceivePlayerEvent, so
 * all the handling stays in the entity.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the player's local broadcasts to the entity.
 */
class BaseBLIViewEntity$PlayerEventReceiver extends BroadcastReceiver {
    final BaseBLIViewEntity entity;

    BaseBLIViewEntity$PlayerEventReceiver(BaseBLIViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.entity.onReceivePlayerEvent(context, intent);
    }
}
