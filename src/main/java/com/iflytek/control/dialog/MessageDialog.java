package com.iflytek.control.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice: a title, a text and one OK button that closes it.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String title, String text) {
        super(context);
        setTitle(title);
        setMessage(text);
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
    }

    public void showDialog() {
        show();
    }
}
