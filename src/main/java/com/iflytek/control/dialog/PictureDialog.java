/*
 * Shows the image at picUrl in a title-less dialog through a Fresco SimpleDraweeView; a tap on the
 * image calls the optional listener, then closes the dialog.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.voiceshow.R;

/**
 * Shows one big picture; tapping it tells the listener and closes the dialog.
 */
public class PictureDialog extends Dialog implements View.OnClickListener {

    /** Told when the picture is tapped. */
    public interface OnClickPicListener {
        void onClickPic();
    }

    private OnClickPicListener mListener;

    public PictureDialog(Context context, String picUrl) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_dialog);
        SimpleDraweeView pic = (SimpleDraweeView) findViewById(R.id.picture_dialog_img);
        pic.setImageURI(Uri.parse(picUrl));
        pic.setOnClickListener(this);
    }

    public void setOnClickPicListener(OnClickPicListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener is optional; without one, the tap only closes the dialog.
        if (mListener != null) {
            mListener.onClickPic();
        }
        dismiss();
    }
}
