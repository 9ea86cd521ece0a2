package com.iflytek.utility;

import android.content.Context;

/**
 * The network check under the name some callers use.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
