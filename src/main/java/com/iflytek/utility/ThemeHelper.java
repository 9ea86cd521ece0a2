package com.iflytek.utility;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Sets an activity's theme before its window is made: the one the manifest gives it (the app
 * has one skin). apply is the other name.
 */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        try {
            activity.setTheme(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0)
                    .getThemeResource());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("ThemeHelper", "no theme: " + e);
        }
    }

    public static void apply(Activity activity) {
        applyTheme(activity);
    }
}
