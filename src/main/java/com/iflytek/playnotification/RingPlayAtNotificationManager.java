/*
 * Removes the play notification from any caller, using one shared instance created eagerly and the
 * application context, so no activity is needed.
 */
package com.iflytek.playnotification;

import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.ui.MyApplication;

/**
 * The notification shown while a ring plays.
 */
public class RingPlayAtNotificationManager {

    /** Id of the play notification. */
    public static final int NOTIFICATION_ID = 1001;

    private static final RingPlayAtNotificationManager sInstance = new RingPlayAtNotificationManager();

    public static RingPlayAtNotificationManager getInstance() {
        return sInstance;
    }

    public void cancelNotification() {
        NotificationManager nm = (NotificationManager) MyApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1001 matches PlayNotificationManager's, so this cancels the notification that class
        // posts.
        nm.cancel(NOTIFICATION_ID);
    }
}
