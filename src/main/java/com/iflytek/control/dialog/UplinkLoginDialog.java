package com.iflytek.control.dialog;

import android.content.Context;

/**
 * The phone-number dialog (PhoneNumberDialog) as offered when the phone can log in by SMS up-link: a(tip) shows
 * the tip, c(caller) fills in the number.
 */
public class UplinkLoginDialog extends PhoneNumberDialog {

    public UplinkLoginDialog(Context context, int type, PhoneLoginListener loginListener) {
        super(context, type, loginListener);
    }

    @Override
    public void a(String tip) {
        mTip = tip;
    }

    public void c(String caller) {
        super.a(caller);
    }
}
