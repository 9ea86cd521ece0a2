/*
 * Shows a whitelist map of number to name as rows, one per key, using the keys copied when setMap
 * runs. The remove button updates only this adapter's key list and tells the listener; the map
 * itself is left unchanged.
 */
package com.iflytek.ui.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The whitelist rows (number -> name) of the quiet-hours screen, each with a remove button that
 * drops the row and tells the OnRemoveKeyListener.
 */
public class WhiteListAdapter extends SimpleListAdapter<String> {

    private final OnRemoveKeyListener mListener;
    private Map mMap;

    public WhiteListAdapter(Map map, Activity activity, OnRemoveKeyListener listener) {
        // Passes null for the rows; setMap fills mList before any row is drawn.
        super(activity, null);
        mListener = listener;
        setMap(map);
    }

    /** Shows map (null: no rows). */
    public void setMap(Map map) {
        mMap = map;
        // Copies the keys, so later changes to the map appear only after another setMap.
        mList = map == null ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.white_list_item, parent);
        final String key = mList.get(position);
        ((TextView) view.findViewById(R.id.white_name)).setText((String) mMap.get(key));
        ((TextView) view.findViewById(R.id.white_number)).setText(key);
        view.findViewById(R.id.white_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the key by value, not by position; the list is redrawn
                // after the listener has run.
                mList.remove(key);
                mListener.onRemoveKey(key);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
