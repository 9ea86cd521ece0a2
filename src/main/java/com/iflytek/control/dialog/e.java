package com.iflytek.control.dialog;

import android.content.Context;

/**
 * Short name of {@link ConfirmDialog}.
 */
public class e extends ConfirmDialog {
    public e(Context context, String title, String msg, boolean okOnly) {
        super(context, title, msg, okOnly);
    }
}
