/*
 * Shows a question dialog with no title bar, built from the dialog_ask layout. The constructor
 * fills in the title and message, and setListener hooks the caller in. onClick sends the confirm
 * or cancel callback and then dismisses the dialog.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.voiceshow.R;

/**
 * Question dialog with a title, a message and confirm / cancel buttons; either button tells the
 * listener and closes the dialog.
 */
public class AskDialog extends Dialog implements View.OnClickListener {

    /** Told which button was pressed. */
    public interface OnAskDialogClickListener {
        void onAskDialogCancel();

        void onAskDialogConfirm();
    }

    private OnAskDialogClickListener mListener;

    public AskDialog(Context context, String title, String msg) {
        super(context);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_title)).setText(title);
        ((TextView) findViewById(R.id.ask_message)).setText(msg);
        findViewById(R.id.ask_ok).setOnClickListener(this);
        findViewById(R.id.ask_cancel).setOnClickListener(this);
    }

    public void setListener(OnAskDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Any clicked view other than ask_ok counts as cancel; with no listener set, the
            // dialog still closes.
            if (v.getId() == R.id.ask_ok) {
                mListener.onAskDialogConfirm();
            } else {
                mListener.onAskDialogCancel();
            }
        }
        dismiss();
    }
}
