package com.iflytek.control;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The dialog a page shows while it downloads a ring: "正在下载" and the percent done.
 */
public class WaitingDialog extends Dialog {

    private final TextView mText;

    public WaitingDialog(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setPadding(48, 48, 48, 48);
        setContentView(mText);
        setCancelable(false);
    }

    /** Shows the dialog at progress percent. */
    public void showDialog(int progress) {
        setMessage(null, progress, true);
        show();
    }

    /** Whether a touch outside closes it. */
    public void setCancelableBackground(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** The download named by tag is at progress percent; the percent shows when showProgress. */
    public void setMessage(String tag, int progress, boolean showProgress) {
        mText.setText(showProgress ? "正在下载 " + progress + "%" : "正在下载");
    }
}
