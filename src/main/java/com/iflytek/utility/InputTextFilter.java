package com.iflytek.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.iflytek.voiceshow.R;

/**
 * Input filter that drops the characters matching a regex and cuts input that would pass a
 * maximum length; when the tip is on, the user is told that input was changed.
 */
public class InputTextFilter implements InputFilter {

    private final Context mContext;
    private int mMaxLength = Integer.MAX_VALUE;
    private String mRegex;
    private boolean mShowTip = true;

    public InputTextFilter(Context context) {
        mContext = context;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    /** The characters not allowed. */
    public void setRegex(String regex) {
        mRegex = regex;
    }

    public void setShowTip(boolean showTip) {
        mShowTip = showTip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String in = source.subSequence(start, end).toString();
        String out = mRegex != null ? in.replaceAll(mRegex, "") : in;
        int room = Math.max(0, mMaxLength - (dest.length() - (dend - dstart)));
        if (out.length() > room) {
            out = out.substring(0, room);
        }
        if (out.equals(in)) {
            return null;
        }
        if (mShowTip) {
            Toast.makeText(mContext, R.string.input_filtered_tip, Toast.LENGTH_SHORT).show();
        }
        return out;
    }
}
