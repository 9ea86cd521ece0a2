package com.iflytek.utility;

import android.content.Context;

/**
 * Short name of {@link DownloadUtil}: a is canDownload.
 */
public class bn {
    public static boolean a(Context context) {
        return DownloadUtil.canDownload(context);
    }
}
