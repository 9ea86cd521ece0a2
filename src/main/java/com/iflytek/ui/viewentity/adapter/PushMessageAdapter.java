package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * Lists system messages (title, description, time) from the list it is given, which the caller
 * may append to and then notify; a tapped row goes to the SystemMessageClickListener.
 */
public class PushMessageAdapter extends BaseAdapter {

    private final List mList;
    private final LayoutInflater mInflater;
    private final SystemMessageClickListener mListener;

    public PushMessageAdapter(List list, Context context, SystemMessageClickListener listener) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.sys_msg_item, parent, false);
        final BaiduSystemPushMessageWrapper item = (BaiduSystemPushMessageWrapper) mList.get(position);
        ((TextView) view.findViewById(R.id.sys_msg_title)).setText(item.mMessage != null ? item.mMessage.mTitle : null);
        ((TextView) view.findViewById(R.id.sys_msg_desc)).setText(item.mMessage != null ? item.mMessage.mDescription : null);
        ((TextView) view.findViewById(R.id.sys_msg_time)).setText(item.mCreatedTime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickSystemMessageItem(position, item);
            }
        });
        return view;
    }
}
