/*
 * Builds a dialog from the like_result_dialog layout and fills its one text view with the liked or
 * unliked string; setLikeState can switch the text while the dialog shows.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringedit.R;

/**
 * A short note after a like or unlike has reached the server.
 */
public class LikeResultDialog extends Dialog {

    private final TextView mText;

    public LikeResultDialog(Context context, boolean like) {
        super(context);
        setContentView(R.layout.like_result_dialog);
        mText = (TextView) findViewById(R.id.like_result_text);
        setLikeState(like);
    }

    public void setLikeState(boolean like) {
        mText.setText(like ? R.string.like_result_liked : R.string.like_result_unliked);
    }

}
