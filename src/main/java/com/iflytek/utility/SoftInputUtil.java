package com.iflytek.utility;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The soft keyboard.
 */
public class SoftInputUtil {

    /** Shows the keyboard when the activity's window gets focus. */
    public static void show(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
