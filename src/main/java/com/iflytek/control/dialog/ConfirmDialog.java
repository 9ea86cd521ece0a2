package com.iflytek.control.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with an OK and a cancel button; the buttons close it and tell the DialogClickListener.
 */
public class ConfirmDialog extends AlertDialog {

    private DialogClickListener mListener;

    public ConfirmDialog(Context context, String title, String msg, String okText, String cancelText) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setButton(BUTTON_POSITIVE, okText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onClickOk();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, cancelText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onClickCancel();
                }
            }
        });
    }

    /** Buttons "确定" and "取消", or only "确定" when okOnly. */
    public ConfirmDialog(Context context, String title, String msg, boolean okOnly) {
        this(context, title, msg, "确定", okOnly ? null : "取消");
    }

    /** The same, with the cancel button's text in cancelColor. */
    public ConfirmDialog(Context context, String title, String msg, String okText, String cancelText, final int cancelColor) {
        this(context, title, msg, okText, cancelText);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getButton(BUTTON_NEGATIVE).setTextColor(cancelColor);
            }
        });
    }

    public void setListener(DialogClickListener listener) {
        mListener = listener;
    }

    /** The same, told as onOK and onCancel. */
    public void setListener(final OnConfirmDialogListener listener) {
        setListener(new DialogClickListener() {
            @Override
            public void onClickOk() {
                listener.onOK();
            }

            @Override
            public void onClickCancel() {
                listener.onCancel();
            }
        });
    }

    public void setDialogClickListener(DialogClickListener listener) {
        setListener(listener);
    }

    public void setOnConfirmListener(DialogClickListener listener) {
        setListener(listener);
    }

    public void setConfirmListener(DialogClickListener listener) {
        setListener(listener);
    }

    /** Only a button closes the dialog (not back or a touch outside). */
    public void closeOnButtonsOnly() {
        setCancelable(false);
    }
}
