package com.iflytek.utility;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Network checks before a user action.
 */
public class ConnectivityUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** True when the network is up; otherwise tells the user so. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        Toast.makeText(context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean a(Context context) {
        return checkNetwork(context);
    }
}
