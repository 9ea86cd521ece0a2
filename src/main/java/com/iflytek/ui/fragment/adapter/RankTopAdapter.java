package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * The rank tab's rows: a rank list's name and its first rings ("1. title - singer"); a tap tells
 * the listener. A null list shows no rows.
 */
public class RankTopAdapter extends BaseAdapter {

    static final int PREVIEW_COUNT = 3;

    private final Context mContext;
    private final List<RankTop> mTops;
    private final RankTopClickListener mListener;

    public RankTopAdapter(Context context, List<RankTop> tops, RankTopClickListener listener, ListView listView) {
        mContext = context;
        mTops = tops;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mTops == null ? 0 : mTops.size();
    }

    @Override
    public Object getItem(int position) {
        return mTops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.rank_top_item, parent, false);
        final RankTop top = mTops.get(position);
        ((TextView) view.findViewById(R.id.rank_top_name)).setText(top.name);
        StringBuilder rings = new StringBuilder();
        for (int i = 0; i < Math.min(PREVIEW_COUNT, top.wks.size()); i++) {
            RingResItem ring = top.wks.get(i);
            rings.append(i > 0 ? "\n" : "").append(i + 1).append(". ").append(ring.getTitle()).append(" - ")
                    .append(ring.mSinger);
        }
        ((TextView) view.findViewById(R.id.rank_top_rings)).setText(rings);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickRankTop(position, top);
            }
        });
        return view;
    }

    /** Nothing is held beyond the list; kept for the tab's calls. */
    public void release() {
    }
}
