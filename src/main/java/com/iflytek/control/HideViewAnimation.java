package com.iflytek.control;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view of a LinearLayout closed: its bottom margin goes from 0 to minus its height, and
 * the view is then gone (its margin back at 0).
 */
public class HideViewAnimation extends Animation {

    private final View mView;
    private final LinearLayout.LayoutParams mParams;
    private final int mHeight;

    public HideViewAnimation(View view) {
        mView = view;
        mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        mHeight = view.getHeight();
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 1f) {
            mParams.bottomMargin = (int) (-mHeight * interpolatedTime);
        } else {
            mParams.bottomMargin = 0;
            mView.setVisibility(View.GONE);
        }
        mView.requestLayout();
    }
}
