package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.SimpleListAdapter;

import java.util.List;

/**
 * The rank tab's rows: a rank list's name and its first rings ("1. title - singer"); a tap tells
 * the listener. A null list shows no rows.
 */
public class RankTopAdapter extends SimpleListAdapter<RankTop> {

    static final int PREVIEW_COUNT = 3;

    private final RankTopClickListener mListener;

    public RankTopAdapter(Context context, List<RankTop> tops, RankTopClickListener listener, ListView listView) {
        super(context, tops);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.rank_top_item, parent);
        final RankTop top = mList.get(position);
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
