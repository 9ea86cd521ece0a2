/*
 * Lays out a list of DiyTheme objects two per row, each shown as its name between hash marks, and
 * passes a tap on either cell to the OnThemeClickListener given at construction. getView maps row
 * r to list positions 2r and 2r+1, and hides the right cell when the list has an odd length. Each
 * TextView keeps its own ThemeClickListener in a view tag, so a recycled row points that listener
 * at its new theme instead of creating another.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.StringUtils;

import java.util.List;

public class SelectTopicAdapter extends BaseAdapter {
    
    private Context mContext;
    
    private List mTopicList;
    
    SelectTopicAdapter$OnThemeClickListener mThemeClickListener;
    
    public SelectTopicAdapter(Context context, List topicList,
            SelectTopicAdapter$OnThemeClickListener l) {
        mContext = context;
        mTopicList = topicList;
        mThemeClickListener = l;
    }
    
    /**
     * Null or empty names become an empty string first, so they show as just the two hash marks;
     * "abc" becomes "#abc#".
     */
    private String formatName(String name) {
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        return String.format("#%s#", name);
    }

    @Override
    public int getCount() {
        // One row per pair, rounding up: 5 themes give (5+1)/2 = 3 rows, and an empty list gives
        // 0.
        return (mTopicList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int index) {
        // Returns only the left theme of the row, not the pair.
        return mTopicList.get(index * 2);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    
    @Override
    public View getView(int index, View view, final ViewGroup parent) {
        TopicViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.topic_item_layout, null);
            holder = new TopicViewHolder();
            holder.tvLeft = (TextView) view.findViewById(R.id.topic_item_tv);
            holder.tvRight = (TextView) view.findViewById(R.id.topic_item_tv1);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }
        // Turns the row index into the list index of the left cell: row 2 starts at theme 4.
        int pos = index * 2;
        DiyTheme theme = (DiyTheme) mTopicList.get(pos);
        {
            holder.tvLeft.setText(formatName(theme.name));
            // The listener is cached on the view under its own tag key. On a recycled view it is
            // reused and pointed at this row's theme, so a tap reports the theme now on screen.
            ThemeClickListener l = (ThemeClickListener) holder.tvLeft.getTag(R.id.adapter_clike_listener_tag);
            if (l == null) {
                l = new ThemeClickListener(theme);
                holder.tvLeft.setOnClickListener(l);
                holder.tvLeft.setTag(R.id.adapter_clike_listener_tag, l);
            } else {
                l.setTheme(theme);
                holder.tvLeft.setOnClickListener(l);
            }
        }
        // The right cell is filled only when a second theme follows. With 5 themes, row 2 has pos
        // 4, and 4+1 is not below 5, so the right cell is made INVISIBLE and still keeps its
        // space.
        if (pos + 1 < mTopicList.size()) {
            holder.tvRight.setVisibility(View.VISIBLE);
            theme = (DiyTheme) mTopicList.get(pos + 1);
            {
                holder.tvRight.setText(formatName(theme.name));
                ThemeClickListener l = (ThemeClickListener) holder.tvRight.getTag(R.id.adapter_clike_listener_tag);
                if (l == null) {
                    l = new ThemeClickListener(theme);
                    holder.tvRight.setOnClickListener(l);
                    holder.tvRight.setTag(R.id.adapter_clike_listener_tag, l);
                } else {
                    l.setTheme(theme);
                    holder.tvRight.setOnClickListener(l);
                }
            }
        } else {
            holder.tvRight.setVisibility(View.INVISIBLE);
        }
        
        return view;
    }
    
    private class TopicViewHolder {
        TextView tvLeft;
        TextView tvRight;
    }
    
    /**
     * Holds the theme of the cell it is attached to, and setTheme replaces it when the cell is
     * rebound. onClick reads the adapter's listener at tap time and does nothing if it is null.
     */
    private class ThemeClickListener implements View.OnClickListener {
        
        ThemeClickListener(DiyTheme theme) {
            mTheme = theme;
        }
        
        void setTheme(DiyTheme theme) {
            mTheme = theme;
        }
        
        private DiyTheme mTheme;
        
        @Override
        public void onClick(View v) {
            if (mThemeClickListener != null) {
                mThemeClickListener.onClickTheme(mTheme);
            }
        }
    }

}
