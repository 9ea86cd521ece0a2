package com.iflytek.ui.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities that asked to be tracked, so that all of them can be finished at once.
 */
public class ActivityHelper {

    private static final ActivityHelper sInstance = new ActivityHelper();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes every tracked activity still alive and forgets them. */
    public void finishAll() {
        for (WeakReference<Activity> ref : mActivities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
