package com.iflytek.control.dialog;

import android.content.Context;

/**
 * A notice with the given text and an OK button.
 */
public class NoticeDialog extends MessageDialog {

    public NoticeDialog(Context context, String text) {
        super(context, null, text);
    }

}
