package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.ActivityHelper;

/**
 * Base of the app's activities: starts activities with slide animations, joins the activity
 * stack that ActivityHelper finishes at once, shows toasts and reports page timing to
 * FlowerCollector.
 */
public class AnimationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToStack();
    }

    /** Adds this activity to the stack ActivityHelper.finishAll() closes. */
    protected void addToStack() {
        ActivityHelper.getInstance().addActivity(this);
    }

    /** Starts the activity with the given enter and exit animations (-1: none). */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    /** The same, for a result. */
    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Closes the page's wait dialog; pages that show one override it. */
    public void dismissWaitDialog() {
    }

    public void flowerCollectorPageStart() {
        FlowerCollector.onPageStart(getClass().getSimpleName());
    }

    public void flowerCollectorPageEnd() {
        FlowerCollector.onPageEnd(getClass().getSimpleName());
    }
}
