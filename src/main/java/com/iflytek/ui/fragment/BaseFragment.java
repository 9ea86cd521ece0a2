package com.iflytek.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;

/**
 * Base of the app's fragments: the subclass builds its view in createView and handles its UI
 * messages in handleMessage; toasts, the UI thread, animated starts and page timing come from here.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity the fragment is attached to; kept after detach. */
    protected FragmentActivity mActivity;

    /** Delivers messages to handleMessage on the UI thread. */
    protected final UIHandler mHandler = new UIHandler();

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

    public void runOnUiThread(Runnable action) {
        mActivity.runOnUiThread(action);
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
}
