package com.iflytek.utility;

import android.content.Context;
import android.os.Environment;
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

    /** True when the SD card (external storage) is mounted; otherwise, if tip, tells the user to check it. */
    public static boolean isSdcardOk(Context context, boolean tip) {
        boolean ok = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!ok && tip) {
            Toast.makeText(context, R.string.please_check_sd, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

}
