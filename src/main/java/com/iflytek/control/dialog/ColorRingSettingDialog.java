package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells that a colour ring is being set: a title and a text that says when it takes effect (the
 * time is part of the callers' form; the text already holds it). OK closes it and tells the ColorRingSettingListener.
 */
public class ColorRingSettingDialog extends MessageDialog {

    private ColorRingSettingListener mListener;

    public ColorRingSettingDialog(Context context, String title, String text, String time) {
        super(context, title, text);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onClickOk();
                }
            }
        });
    }

    public void setListener(ColorRingSettingListener listener) {
        mListener = listener;
    }

}
