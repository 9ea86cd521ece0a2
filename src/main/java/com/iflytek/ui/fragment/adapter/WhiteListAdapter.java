package com.iflytek.ui.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringedit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The whitelist rows (number -> name) of the quiet-hours screen, each with a remove button that
 * drops the row and tells the OnRemoveKeyListener.
 */
public class WhiteListAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final OnRemoveKeyListener mListener;
    private Map mMap;
    private List<String> mKeys;

    public WhiteListAdapter(Map map, Activity activity, OnRemoveKeyListener listener) {
        mActivity = activity;
        mListener = listener;
        a(map);
    }

    /** Shows map (null: no rows). */
    public void a(Map map) {
        mMap = map;
        mKeys = map == null ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.white_list_item, parent, false);
        final String key = mKeys.get(position);
        ((TextView) view.findViewById(R.id.white_name)).setText((String) mMap.get(key));
        ((TextView) view.findViewById(R.id.white_number)).setText(key);
        view.findViewById(R.id.white_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeys.remove(key);
                mListener.onRemoveKey(key);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
