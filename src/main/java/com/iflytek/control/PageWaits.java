package com.iflytek.control;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.SparseArray;

/**
 * The request timers and wait dialogs of a page base (BaseFragment, BaseViewEntity). A wait dialog
 * made here, once cancelled or timed out, ends (onDialogEnd) and is passed to the page's onCancel
 * or onTimeout; a timer that runs out calls onTick on the page's handler. The page keeps the dialog
 * it shows.
 */
public abstract class PageWaits implements DialogInterface.OnCancelListener, TimeoutListener {

    /** The page that hears the wait dialog's cancel and timeout. */
    public interface Page extends DialogInterface.OnCancelListener, TimeoutListener {
    }

    private static final int DEFAULT_TIMEOUT = 30000;

    private final Handler mHandler;
    private final Page mPage;
    private final SparseArray<Runnable> mTimers = new SparseArray<Runnable>();

    public PageWaits(Handler handler, Page page) {
        mHandler = handler;
        mPage = page;
    }

    /** The page's wait dialog was cancelled or timed out: the page drops it. */
    protected abstract void onDialogEnd();

    /** Timer id ran out: by default the page's onTimeout(null, id). */
    protected void onTick(int id) {
        mPage.onTimeout(null, id);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onDialogEnd();
        mPage.onCancel(dialog);
    }

    @Override
    public void onTimeout(ControlDialog dialog, int id) {
        onDialogEnd();
        mPage.onTimeout(dialog, id);
    }

    /** A wait dialog for request id, not shown yet; timeout in ms (0: 30 s, below 0: none). */
    public ControlDialog newWaitDialog(Context context, int timeout, boolean cancelable, int id) {
        ControlDialog dialog = new ControlDialog(context, timeout);
        dialog.setRequestId(id);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setTimeoutListener(this);
        return dialog;
    }

    /** Calls onTick(id) after ms (0: 30 s) unless stopTimer(id) comes first. */
    public void startTimer(final int id, int ms) {
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                synchronized (mTimers) {
                    if (mTimers.get(id) != this) {
                        return;
                    }
                    mTimers.remove(id);
                }
                onTick(id);
            }
        };
        stopTimer(id);
        synchronized (mTimers) {
            mTimers.put(id, timer);
        }
        mHandler.postDelayed(timer, ms > 0 ? ms : DEFAULT_TIMEOUT);
    }

    public void stopTimer(int id) {
        synchronized (mTimers) {
            Runnable timer = mTimers.get(id);
            if (timer != null) {
                mHandler.removeCallbacks(timer);
                mTimers.remove(id);
            }
        }
    }

    /** Stops every running timer. */
    public void stopAll() {
        synchronized (mTimers) {
            for (int i = 0; i < mTimers.size(); i++) {
                mHandler.removeCallbacks(mTimers.valueAt(i));
            }
            mTimers.clear();
        }
    }
}
