package com.iflytek.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.voiceshow.R;

/**
 * Wait dialog kept for one request: it carries the request's id, and when it has been showing for
 * its timeout (0: 30 s, below 0: never) it closes and tells its TimeoutListener.
 */
public class ControlDialog extends Dialog {

    private static final int DEFAULT_TIMEOUT = 30000;

    private final int mTimeout;
    private int mRequestId;
    private TimeoutListener mTimeoutListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mTimeoutListener != null) {
                mTimeoutListener.onTimeout(ControlDialog.this, mRequestId);
            }
        }
    };

    public ControlDialog(Context context, int timeout) {
        super(context);
        mTimeout = timeout == 0 ? DEFAULT_TIMEOUT : timeout;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
    }

    /** Shows the text res beside the spinner. */
    public void setMessageRes(int res) {
        ((TextView) findViewById(R.id.progress_msg)).setText(res);
    }

    public void setTimeoutListener(TimeoutListener listener) {
        mTimeoutListener = listener;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public int getRequestTypeId() {
        return getRequestId();
    }

    /** The id under the name the user main page gives it. */
    public void setCategory(int category) {
        setRequestId(category);
    }

    public int getCategory() {
        return getRequestId();
    }

    /** Starts the timeout again from now. */
    public void reset() {
        mHandler.removeCallbacks(mTimeoutTask);
        if (mTimeout > 0) {
            mHandler.postDelayed(mTimeoutTask, mTimeout);
        }
    }

    @Override
    public void show() {
        super.show();
        reset();
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mTimeoutTask);
        super.dismiss();
    }

}
