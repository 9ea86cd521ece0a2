/*
 * Slides a view of a LinearLayout open over 300 ms by moving its bottom margin from minus its
 * measured height back to 0, asking for a new layout on each frame so the views below follow.
 */
package com.iflytek.control;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view of a LinearLayout open: its bottom margin goes from minus its height to 0.
 */
public class ShowViewAnimation extends Animation {

    private final View mView;
    private final LinearLayout.LayoutParams mParams;
    private final int mHeight;

    public ShowViewAnimation(View view) {
        mView = view;
        mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mHeight = view.getMeasuredHeight();
        // Set at once, so the view starts collapsed before the first frame runs.
        mParams.bottomMargin = -mHeight;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, with a 200 px height at interpolatedTime 0.5, the margin is -100.
        mParams.bottomMargin = (int) (-mHeight * (1 - interpolatedTime));
        mView.requestLayout();
    }
}
