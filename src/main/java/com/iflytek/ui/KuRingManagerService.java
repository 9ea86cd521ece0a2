package com.iflytek.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service: the splash prepares it and starts it by Intent, and it runs
 * until the app stops it.
 */
public class KuRingManagerService extends Service {

    /** The application context, for the service's static helpers. */
    private static Context sContext;

    /** Keeps the application context before the service starts. */
    public static void prepare(Context context) {
        sContext = context.getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
