package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.http.WebMusicItem;

/**
 * The set-my-work popup: a work as colour ring, phone ring, alarm or SMS tone. Choosing the phone
 * ring keeps it open while the ring downloads; a(WebMusicItem) then offers the downloaded ring as
 * the default ring or a contact's ring. The SetMyWorkPopupListener hears the choice.
 */
public class SetMyWorkPopup implements View.OnClickListener {

    private static final String[] OPTIONS = {"设为彩铃", "设为来电铃声", "设为闹铃", "设为短信铃声"};
    private static final String[] PHONE_OPTIONS = {"设为默认铃声", "设为联系人铃声"};

    private final SetMyWorkPopupListener mListener;
    private final LinearLayout mMenu;
    private final PopupWindow mWindow;
    /** The downloaded phone ring; null while the first options show. */
    private WebMusicItem mItem;
    private int mX;
    private int mY;

    public SetMyWorkPopup(Context context, SetMyWorkPopupListener listener) {
        mListener = listener;
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(Color.WHITE);
        mWindow = new PopupWindow(mMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        fill(OPTIONS);
    }

    private void fill(String[] options) {
        mMenu.removeAllViews();
        for (int k = 0; k < options.length; k++) {
            TextView option = new TextView(mMenu.getContext());
            option.setText(options[k]);
            option.setPadding(30, 20, 30, 20);
            option.setTag(k);
            option.setOnClickListener(this);
            mMenu.addView(option);
        }
    }

    /** Where on the screen the popup shows. */
    public void setPosition(View anchor, int x, int y) {
        mX = x;
        mY = y;
    }

    /** Shows the popup in the anchor's window. */
    public void show(View anchor) {
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, mX, mY);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /** The phone ring is downloaded: offers it as the default or a contact's ring. */
    public void offerDownloaded(WebMusicItem item) {
        mItem = item;
        fill(PHONE_OPTIONS);
    }

    @Override
    public void onClick(View v) {
        int option = (Integer) v.getTag();
        if (mItem != null) {
            if (option == 0) {
                mListener.onSetDefaultRing(mItem);
            } else {
                mListener.onSetContactRing(mItem);
            }
        } else if (option == 1) {
            mListener.onSetPhoneRing();
        } else {
            dismiss();
            if (option == 0) {
                mListener.onSetColorRing();
            } else if (option == 2) {
                mListener.onSetAlarmRing();
            } else {
                mListener.onSetSmsRing();
            }
        }
    }
}
