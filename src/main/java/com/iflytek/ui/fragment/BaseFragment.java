package com.iflytek.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.control.ControlDialog;
import com.iflytek.control.CustomProgressDialog;
import com.iflytek.control.PageWaits;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.voiceshow.R;

/**
 * Base of the app's fragments: the subclass builds its view in createView and handles its UI
 * messages in handleMessage; toasts, the UI thread, animated starts and page timing come from here,
 * and so do the request timers (onTickTimeout) and the wait dialog (onTimeout, onCancel).
 */
public abstract class BaseFragment extends Fragment implements PageWaits.Page,
        CustomProgressDialog.OnTimeoutListener {

    /** The activity the fragment is attached to; kept after detach. */
    protected FragmentActivity mActivity;

    /** Delivers messages to handleMessage on the UI thread. */
    protected final UIHandler mHandler = new UIHandler();

    /** The wait dialog showWaitDialog shows; null when none is showing. */
    protected ControlDialog mWaitDialog;

    private final PageWaits mWaits = new PageWaits(mHandler, this) {
        @Override
        protected void onDialogEnd() {
            mWaitDialog = null;
        }

        @Override
        protected void onTick(int id) {
            onTickTimeout(id);
        }
    };

    private final Runnable mAsyncAction = new Runnable() {
        @Override
        public void run() {
            onAsyncAction();
        }
    };

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onHandleInitLogic();
        mHandler.postDelayed(mAsyncAction, getAsyncDelay());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mAsyncAction);
        cancelAllRequest();
        mWaits.stopAll();
        dismissWaitDialog();
    }

    /** Runs on the UI thread getAsyncDelay() ms after the view is built, for the slower loads. */
    protected void onAsyncAction() {
    }

    protected int getAsyncDelay() {
        return 0;
    }

    /** Loads what the page shows. */
    public void loadData() {
    }

    /** Cancels the page's requests; called when the fragment is destroyed. */
    protected void cancelAllRequest() {
    }

    /** Keys the host activity hands on; true when used. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Called once the view is built, to start loading what it shows. */
    protected void onHandleInitLogic() {
    }

    /** Handles the messages sent through mHandler. */
    protected void handleMessage(Message msg) {
    }

    /** The title of the page; null when it has none. */
    public CharSequence getTitle() {
        return null;
    }

    /** Starts the activity with the given enter and exit animations. */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        mActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** Starts the activity for a result with the given enter and exit animations. */
    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    public void toast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }

    /** The tag only names the caller for debugging. */
    public void toast(int resId, String tag) {
        toast(resId);
    }

    public void toast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    public void toastNoMore() {
        toast(R.string.toast_no_more);
    }

    /** Shows the wait dialog for request id; timeout in ms (0: 30 s, below 0: none). */
    public void showWaitDialog(boolean cancelable, int timeout, int id) {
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

    /** The wait dialog was cancelled. */
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * The wait dialog timed out, or (dialog null) a timer that onTickTimeout left here. The other
     * form of this hook is called next.
     */
    public void onTimeout(ControlDialog dialog, int id) {
        onTimeout((CustomProgressDialog) null, id);
    }

    /** The same hook in the form some pages override. */
    public void onTimeout(CustomProgressDialog dialog, int id) {
    }

    /** Calls onTickTimeout(id) after ms (0: 30 s) unless stopTimer(id) comes first. */
    public void startTimer(int id, int ms) {
        mWaits.startTimer(id, ms);
    }

    public void startTimer(int id) {
        startTimer(id, 0);
    }

    public void stopTimer(int id) {
        mWaits.stopTimer(id);
    }

    /** A timer ran out; by default handled as onTimeout(null, id). */
    protected void onTickTimeout(int id) {
        onTimeout((ControlDialog) null, id);
    }

    public void runOnUiThread(Runnable action) {
        mActivity.runOnUiThread(action);
    }

    /** The page is shown (the host calls this when it switches to it): its page timing starts. */
    public void onPageStart() {
        flowerCollectorPageStart();
    }

    /** The page is left: its page timing ends. */
    public void onPageEnd() {
        flowerCollectorPageEnd();
    }

    public void flowerCollectorPageStart() {
        FlowerCollector.onPageStart(getClass().getSimpleName());
    }

    public void flowerCollectorPageEnd() {
        FlowerCollector.onPageEnd(getClass().getSimpleName());
    }

    /** The fragment's UI-thread handler. */
    public class UIHandler extends Handler {

        UIHandler() {
            super(Looper.getMainLooper());
        }

        /** Runs the event on the UI thread. */
        public void postEvent(Runnable event) {
            post(event);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    }

    /** A dialog of the page has closed; a page that keeps a dialog-showing flag clears it here. */
    protected void clearIsShowStatus() {
    }
}
