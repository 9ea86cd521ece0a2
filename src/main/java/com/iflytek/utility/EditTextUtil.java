package com.iflytek.utility;

import android.widget.EditText;

import com.iflytek.voiceshow.R;

/**
 * Helpers for text fields.
 */
public class EditTextUtil {

    /** Marks a field the user left empty: focus and an error on it. */
    public static void warnEmpty(EditText editText) {
        editText.requestFocus();
        editText.setError(editText.getContext().getString(R.string.warn_empty_input));
    }
}
