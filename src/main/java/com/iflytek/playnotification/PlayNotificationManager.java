package com.iflytek.playnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.iflytek.ui.MyApplication;

/**
 * The play notification: shows the ring last played from a list; tapping it sends
 * {@link #ACTION_POST_PLAY} (through RPNReceiver) to the list page, which plays or stops the ring.
 */
public class PlayNotificationManager {

    /** Local broadcast to the page that owns the notification's ring. */
    public static final String ACTION_POST_PLAY = "RPNReceiver.post_play";

    /** Broadcast of the notification itself, received by RPNReceiver. */
    static final String ACTION_PLAY = "RPNReceiver.play";

    private static final String CHANNEL_ID = "play";

    private static final int NOTIFICATION_ID = 1001;

    private static PlayNotificationManager sInstance;

    private final Context mContext;

    /** The ring the notification shows; null when it shows none. */
    public NotificationRingItem d;

    /** Set when the page the ring was played from has been left. */
    public boolean g;

    private PlayNotificationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PlayNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayNotificationManager(context);
        }
        return sInstance;
    }

    public static PlayNotificationManager getInstance() {
        return getInstance(MyApplication.getContext());
    }

    /** Shows the ring in the notification and makes it the current one. */
    public void showNotification(NotificationRingItem item) {
        setCurrentItem(item);
        g = false;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(mContext, RPNReceiver.class).setAction(ACTION_PLAY);
        PendingIntent click = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(item.title)
                .setContentText(item.singer)
                .setContentIntent(click)
                .build());
    }

    /** Removes the notification. */
    public void cancel() {
        d = null;
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    public boolean isCurrentItem(NotificationRingItem item) {
        return d != null && d.isSame(item);
    }

    public void setCurrentItem(NotificationRingItem item) {
        d = item;
    }

}
