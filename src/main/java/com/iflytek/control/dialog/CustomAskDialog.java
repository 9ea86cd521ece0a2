package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.voiceshow.R;

/**
 * Question dialog with a title, a message and OK / cancel buttons of the caller's texts; either
 * button tells the listener and closes the dialog. The cancel button can be hidden.
 */
public class CustomAskDialog extends Dialog implements View.OnClickListener {

    /** Told which button was pressed. */
    public interface OnAskDlgListener {
        void onClickOk();

        void onClickCancel();
    }

    private OnAskDlgListener mListener;
    private final View mCancel;

    public CustomAskDialog(Context context, String title, String msg, String okText, String cancelText,
            boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.ask_title)).setText(title);
        ((TextView) findViewById(R.id.ask_message)).setText(msg);
        TextView ok = (TextView) findViewById(R.id.ask_ok);
        ok.setText(okText);
        ok.setOnClickListener(this);
        mCancel = findViewById(R.id.ask_cancel);
        ((TextView) mCancel).setText(cancelText);
        mCancel.setOnClickListener(this);
    }

    /** The same with the buttons' usual texts, OK and cancel. */
    public CustomAskDialog(Context context, String title, String msg, boolean cancelable) {
        this(context, title, msg, context.getString(R.string.ask_ok), context.getString(R.string.ask_cancel),
                cancelable);
    }

    public void setCancleGone() {
        mCancel.setVisibility(View.GONE);
    }

    public void setListener(OnAskDlgListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.ask_ok) {
                mListener.onClickOk();
            } else {
                mListener.onClickCancel();
            }
        }
        dismiss();
    }
}
