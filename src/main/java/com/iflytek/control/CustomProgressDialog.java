package com.iflytek.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.iflytek.voiceshow.R;

/**
 * Wait dialog with a spinner. When it has been showing for 30 s it closes and tells its timeout
 * listener, with the id it was made with (callers pass a request type id, or 0).
 */
public class CustomProgressDialog extends Dialog {

    /** Told when a wait dialog times out. */
    public interface OnTimeoutListener {
        void onTimeout(CustomProgressDialog dialog, int id);
    }

    private static final long TIMEOUT_MS = 30000L;

    private final int mId;
    private OnTimeoutListener mTimeoutListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mTimeoutListener != null) {
                mTimeoutListener.onTimeout(CustomProgressDialog.this, mId);
            }
        }
    };

    public CustomProgressDialog(Context context, int id) {
        super(context);
        mId = id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
    }

    public void setOnTimeoutListener(OnTimeoutListener listener) {
        mTimeoutListener = listener;
    }

    @Override
    public void show() {
        super.show();
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mTimeout);
        super.dismiss();
    }
}
