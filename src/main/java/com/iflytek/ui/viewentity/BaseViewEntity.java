package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.control.ControlDialog;
import com.iflytek.control.PageWaits;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.helper.UiEvent;
import com.iflytek.voiceshow.R;

/**
 * Base of the view entities: a page's view and logic that an activity (BasePH20Activity) or another
 * page hosts. The subclass builds its view in createView and handles its UI messages in
 * handleOtherUIMessage; the host passes on the lifecycle. Toasts, the request timers and the wait
 * dialog (both ending in onTimeout) come from here.
 */
public abstract class BaseViewEntity implements PageWaits.Page {

    protected Context mContext;
    protected Application mApplication;
    protected AnimationActivity mActivity;

    /** Delivers messages to handleOtherUIMessage on the UI thread. */
    protected final UIHandler mUIHandler = new UIHandler();

    /** The wait dialog showWaitDialog shows; null when none is showing. */
    protected ControlDialog mWaitDialog;

    private View mView;
    private final PageWaits mWaits = new PageWaits(mUIHandler, this) {
        @Override
        protected void onDialogEnd() {
            mWaitDialog = null;
        }
    };

    public BaseViewEntity(Context context, Application application, AnimationActivity activity) {
        mContext = context;
        mApplication = application;
        mActivity = activity;
    }

    protected abstract View createView();

    /** The entity's view, built on first call after onCreate; onAsyncAction follows on the UI thread. */
    public View getView() {
        if (mView == null) {
            onCreate();
            mView = createView();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAsyncAction();
                }
            });
        }
        return mView;
    }

    public CharSequence getTitle() {
        return null;
    }

    /** A time the server gave, as a list row shows it (as given; "" for none). */
    public static String getFormatTime(String time) {
        return time != null ? time : "";
    }

    /** Text of the title bar's menu button; null for none. */
    public String getMenuTip() {
        return null;
    }

    /** Called once, before the view is built. */
    protected void onCreate() {
    }

    /** Handles the messages sent through mUIHandler. */
    protected void handleOtherUIMessage(Message msg) {
    }

    /** Runs on the UI thread once the view is built, for the slower loads. */
    protected void onAsyncAction() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mWaits.stopAll();
        dismissWaitDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The wait dialog was cancelled. */
    public void onCancel(DialogInterface dialog) {
    }

    /** The wait dialog timed out, or (dialog null) a timer ran out. */
    public void onTimeout(ControlDialog dialog, int id) {
    }

    /** Shows the wait dialog for request id; timeout in ms (0: 30 s, below 0: none). */
    public void showWaitDialog(int timeout, boolean cancelable, int id) {
        dismissWaitDialog();
        mWaitDialog = mWaits.newWaitDialog(mActivity, timeout, cancelable, id);
        mWaitDialog.show();
    }

    public void dismissWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    /** Calls onTimeout(null, id) after ms (0: 30 s) unless stopTimer(id) comes first. */
    public void startTimer(int id, int ms) {
        mWaits.startTimer(id, ms);
    }

    public void stopTimer(int id) {
        mWaits.stopTimer(id);
    }

    /** Stops every running timer. */
    public void stopAllTimer() {
        mWaits.stopAll();
    }

    public void toast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** The tag only names the caller for debugging. */
    public void toast(int resId, String tag) {
        toast(resId);
    }

    public void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /** The tag only names the caller for debugging. */
    public void toast(String text, String tag) {
        toast(text);
    }

    public void toastNoMore() {
        toast(R.string.toast_no_more);
    }

    /** The entity's UI-thread handler. */
    public class UIHandler extends Handler {

        UIHandler() {
            super(Looper.getMainLooper());
        }

        /** Runs the event on the UI thread. */
        public void postEvent(Runnable event) {
            post(event);
        }

        public void postEvent(final UiEvent.Action event) {
            post(new Runnable() {
                @Override
                public void run() {
                    event.execute();
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            handleOtherUIMessage(msg);
        }
    }
}
