package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.viewentity.adapter.SimpleListAdapter;

import java.util.List;

/**
 * The Mine page's menu: one row per title string id, with the user's coins on the coin row, the
 * count of new messages on the message row and a dot on the ring-manager row (something new in a
 * tab) and on the friend-dynamics row (new dynamics). A tap tells the listener the title id.
 */
public class MyPageAdapter extends SimpleListAdapter<Integer> {

    private final MyPageItemClickListener mListener;
    private boolean mRingTip;
    private boolean mHasNewFriendDynamic;
    private int mNewMessageCount;

    public MyPageAdapter(List<Integer> titles, Context context, MyPageItemClickListener listener) {
        super(context, titles);
        mListener = listener;
    }

    public void setRingTip(boolean ringTip) {
        mRingTip = ringTip;
        notifyDataSetChanged();
    }

    public void setHasNewFriendDynamic(boolean hasNew) {
        mHasNewFriendDynamic = hasNew;
        notifyDataSetChanged();
    }

    public void setNewMessageCount(int count) {
        mNewMessageCount = count;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.mypage_item, parent);
        final int titleId = mList.get(position);
        ((TextView) view.findViewById(R.id.mypage_item_title)).setText(titleId);
        String value = null;
        if (titleId == R.string.mypage_coin) {
            ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();
            value = config != null ? config.getMoneyCount() : null;
        } else if (titleId == R.string.mypage_messages && mNewMessageCount > 0) {
            value = String.valueOf(mNewMessageCount);
        }
        TextView valueView = (TextView) view.findViewById(R.id.mypage_item_value);
        valueView.setText(value);
        valueView.setVisibility(value != null ? View.VISIBLE : View.GONE);
        boolean dot = (titleId == R.string.mypage_rings && mRingTip)
                || (titleId == R.string.mypage_friend_dyms && mHasNewFriendDynamic);
        view.findViewById(R.id.mypage_item_dot).setVisibility(dot ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickMyPageItem(titleId);
            }
        });
        return view;
    }
}
