package com.iflytek.control.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The big letter shown over the middle of a screen while its contact list scrolls; hidden at
 * first.
 */
public class LetterOverlay {

    public final TextView textView;

    public LetterOverlay(Activity activity) {
        int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(40);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#99000000"));
        textView.setVisibility(View.GONE);
        activity.addContentView(textView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    /** Sets the letter; setVisibility shows or hides it. */
    public void showText(String text) {
        textView.setText(text);
    }

    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    /** Takes the overlay off the screen. */
    public void dismiss() {
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
    }
}
