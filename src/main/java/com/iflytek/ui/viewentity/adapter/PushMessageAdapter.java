/*
 * Shows each system message in the given list as a row of title, description and creation time,
 * and hands a tapped row's position and message to the listener.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * Lists system messages (title, description, time) from the list it is given, which the caller
 * may append to and then notify; a tapped row goes to the SystemMessageClickListener.
 */
public class PushMessageAdapter extends SimpleListAdapter<Object> {

    private final SystemMessageClickListener mListener;

    public PushMessageAdapter(List list, Context context, SystemMessageClickListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.sys_msg_item, parent);
        // Every item must be a BaiduSystemPushMessageWrapper, as this cast requires; an item whose
        // mMessage is null shows no title or description.
        final BaiduSystemPushMessageWrapper item = (BaiduSystemPushMessageWrapper) mList.get(position);
        ((TextView) view.findViewById(R.id.sys_msg_title)).setText(item.mMessage != null ? item.mMessage.mTitle : null);
        ((TextView) view.findViewById(R.id.sys_msg_desc)).setText(item.mMessage != null ? item.mMessage.mDescription : null);
        ((TextView) view.findViewById(R.id.sys_msg_time)).setText(item.mCreatedTime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter needs a non-null
                // one.
                mListener.onClickSystemMessageItem(position, item);
            }
        });
        return view;
    }
}
