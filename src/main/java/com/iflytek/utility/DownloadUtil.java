package com.iflytek.utility;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.ui.helper.CacheManager;
import com.iflytek.voiceshow.R;

import java.io.File;

/**
 * Whether a download can start now: the network is up and the download folder can be written;
 * otherwise the user is told why.
 */
public class DownloadUtil {

    public static boolean canDownload(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_disable_please_check_it, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!new File(CacheManager.getDownloadDir()).canWrite()) {
            Toast.makeText(context, R.string.please_check_sd, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
