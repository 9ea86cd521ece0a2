package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A tip with the given text and an OK button that tells the TipDialogListener a; cancelable says whether back
 * closes it, closeOnTouchOutside whether a touch outside does.
 */
public class TipDialog extends MessageDialog {

    public TipDialogListener listener;

    public TipDialog(Context context, String text, boolean cancelable, boolean closeOnTouchOutside) {
        super(context, null, text);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(closeOnTouchOutside);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onTipOk();
                }
            }
        });
    }

}
