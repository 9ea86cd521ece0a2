package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is set together with the most lines it may take (-1: no limit).
 */
public class MultiLineTextView extends TextView {

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text, int maxLines) {
        setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
        setText(text);
    }

    /** A ring's title; iconType (0 none, 1 the app's own ring, 2 a colour ring) draws no icon here. */
    public void setTitle(String title, int iconType) {
        setText(title);
    }

}
