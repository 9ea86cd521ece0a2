package com.iflytek.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a text within a length in Chinese characters (TextLengthUtils): input that would pass it
 * is cut to what fits, and the tip, when there is one, is shown. Set the length and tip, then
 * init() (apply() is the other name).
 */
public class InputLengthFilter implements InputFilter {

    private final Context mContext;
    private int mMaxLength;
    private String mTipText;
    private Toast mTip;

    public InputLengthFilter(Context context) {
        mContext = context;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
    }

    public void setOverflowMessage(String message) {
        setTipText(message);
    }

    /** Makes the tip once; an empty tip shows nothing. */
    public void init() {
        mTip = StringUtils.isEmpty(mTipText) ? null : Toast.makeText(mContext, mTipText, Toast.LENGTH_SHORT);
    }

    public void apply() {
        init();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int fit = end;
        while (fit > start && TextLengthUtils.getLength(kept + source.subSequence(start, fit)) > mMaxLength) {
            fit--;
        }
        if (fit == end) {
            return null;
        }
        if (mTip != null) {
            mTip.show();
        }
        return source.subSequence(start, fit);
    }
}
