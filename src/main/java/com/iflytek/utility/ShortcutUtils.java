package com.iflytek.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks that this app is the genuine build: the hash of its signing certificate must equal the
 * expected value.
 */
public class ShortcutUtils {

    @SuppressWarnings("deprecation")
    public static boolean verify(Context context, int expectedHash) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0
                    && info.signatures[0].hashCode() == expectedHash;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
