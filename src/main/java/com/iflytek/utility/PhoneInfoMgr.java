package com.iflytek.utility;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own SIM facts; getPhoneNumber() is the number the SIM reports (null when it reports
 * none or the app may not read it).
 */
public class PhoneInfoMgr {

    private static PhoneInfoMgr sInstance;

    private final Context mContext;

    private PhoneInfoMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PhoneInfoMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PhoneInfoMgr(context);
        }
        return sInstance;
    }

    public String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null ? tm.getLine1Number() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

}
