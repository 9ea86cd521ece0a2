package com.iflytek.control.dialog;

import android.content.Context;

/**
 * The phone-number dialog (PhoneNumberDialog) as offered when the phone can log in by SMS up-link: setTip(tip) shows
 * the tip.
 */
public class UplinkLoginDialog extends PhoneNumberDialog {

    public UplinkLoginDialog(Context context, int type, PhoneLoginListener loginListener) {
        super(context, type, loginListener);
    }

    public void setTip(String tip) {
        mTip = tip;
    }
}
