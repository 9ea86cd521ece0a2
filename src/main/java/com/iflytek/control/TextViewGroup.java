package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column of texts: setText$44bd835c shows each line of the text as a TextView of its own.
 */
public class TextViewGroup extends LinearLayout {

    public TextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setText$44bd835c(String text) {
        removeAllViews();
        for (String line : text.split("\n")) {
            TextView view = new TextView(getContext());
            view.setText(line);
            addView(view);
        }
    }
}
