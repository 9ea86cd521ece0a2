package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A play / pause button of a list row: the state icon over a background, or a spinner while the
 * sound loads.
 */
public class PlayButton extends FrameLayout {

    private final ImageView mIcon;
    private final ProgressBar mLoading;

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the state icon (play or pause). */
    public void setPlayStatusIcon(int res) {
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(res);
    }

    public void setPauseBgImg(int res) {
        setBackgroundResource(res);
    }

    /** Playing a sound of duration ms: the icon shows, the spinner goes. */
    public void setProgress(int duration) {
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
    }

    public void setPlayProgress(int progress) {
        setProgress(progress);
    }

    public void showLoading() {
        mIcon.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    /** Back to idle: the spinner goes, the icon shows. */
    public void hideLoading() {
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
    }

    /** The icon's width and height in px. */
    public void setContentSize(int size) {
        mIcon.getLayoutParams().width = size;
        mIcon.getLayoutParams().height = size;
    }

    /** The image the spinner turns. */
    public void setLoadingRes(int res) {
        mLoading.setIndeterminateDrawable(getResources().getDrawable(res));
    }

}
