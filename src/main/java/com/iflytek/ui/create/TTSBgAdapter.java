/*
 * Lists Category entries behind a fixed first entry at position 0 that has no category, so
 * position p for p ≥ 1 maps to mList.get(p - 1). Only the first BgAudio of a category's
 * mBgMusicList is ever used. mSelectedPos starts at 0 and marks the highlighted label. A click
 * changes it, redraws, and hands the listener the chosen audio, while getSelectedBgaudio and
 * getSelectedBgaUrl let the owner read the same choice later.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.querybackgroundmusics.Category;
import com.iflytek.http.protocol.querybackgroundmusics.Category$BgAudio;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.StringUtils;

import java.util.List;

public class TTSBgAdapter extends BaseAdapter {
    
    private Context mContext;
    
    private List mList;
    
    private int mSelectedPos = 0;

    TTSBgAdapter$OnItemSelectedListener mListener;
    
    public TTSBgAdapter(Context context, List list, TTSBgAdapter$OnItemSelectedListener l) {
        mContext = context;
        mList = list;
        mListener = l;
    }

    @Override
    public int getCount() {
        // A null or empty list still gives the single entry at position 0.
        if (mList == null || mList.isEmpty()) {
            return 1;
        }
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int index) {
        // Position 0 has no category and yields null.
        return index == 0 ? null : mList.get(index - 1);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    
    public String getSelectedBgaUrl() {
        // Only positions from 1 to the last one map to a category; with 3 categories, a selection
        // of 2 reads mList.get(1). The URL prefers mAudioUrl2 and falls back to mAudioUrl when
        // that is empty.
        if (mSelectedPos > 0 && mSelectedPos <= getCount() - 1) {
            Category category = (Category) mList.get(mSelectedPos - 1);
            List music = category.mBgMusicList;
            if (music == null || music.isEmpty()) {
                return null;
            }
            String bgUrl = ((Category$BgAudio)music.get(0)).mAudioUrl2;
            if (StringUtils.isEmpty(bgUrl)) {
                bgUrl = ((Category$BgAudio)music.get(0)).mAudioUrl;
            }
            return bgUrl;
        }
        return null;
    }
    
    public Category$BgAudio getSelectedBgaudio() {
        if (mSelectedPos > 0 && mSelectedPos < getCount()) {
            Category category = (Category) mList.get(mSelectedPos - 1);
            List music = category.mBgMusicList;
            if (music == null || music.isEmpty()) {
                return null;
            }
            return (Category$BgAudio) music.get(0);
        }
        return null;
    }
    
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        BgViewHolder holder = null;
        if (convertView == null) {
            holder = new BgViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tts_bgaudio_lable_tv, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (BgViewHolder) convertView.getTag();
        }
        
        if (index == 0) {
            holder.nameView.setText("无");
        } else {
            Category category = (Category) mList.get(index - 1);
            holder.nameView.setText(category.mTypeName);
        }
        // A new listener is attached on every bind, so a recycled label reports its current
        // position.
        holder.nameView.setOnClickListener(new BgClickListener(index));
        
        if (index == mSelectedPos) {
            holder.nameView.setBackgroundResource(R.drawable.tts_bgaudio_lable_bg_sel);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.tts_bgaudio_lable_bg_nor);
        }
        
        return convertView;
    }
    
    private class BgClickListener implements View.OnClickListener {
        
        private int mIndex;
        
        BgClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mIndex == mSelectedPos) {
                return;
            }
            
            // The selection is stored and redrawn before the listener check, so the highlight
            // moves even when no listener was given.
            mSelectedPos = mIndex;
            notifyDataSetChanged();
            
            if (mListener == null) {
                return ;
            }
            // The listener always receives a non-null BgAudio. It gets the category's first audio,
            // or a fresh object carrying the marker id for position 0 and for categories without
            // music.
            Category$BgAudio bgAudio = null;
            if (mSelectedPos > 0 && mSelectedPos <= getCount()) {
                Category category = (Category) mList.get(mSelectedPos - 1);
                List music = category.mBgMusicList;
                if (music != null && !music.isEmpty()) {
                    bgAudio = (Category$BgAudio) music.get(0);
                } else {
                    //@tig代表没有背景音乐
                    bgAudio = new Category$BgAudio();
                    bgAudio.mAudioId = "@tig";
                }
            } else {
                //@tig代表没有背景音乐
                bgAudio = new Category$BgAudio();
                bgAudio.mAudioId = "@tig";
            }
            
            mListener.onItemSelected(mSelectedPos, bgAudio);;
        }
        
    }
    
    private class BgViewHolder {
        TextView nameView;
    }
    
    /**
     * Stores the index as given and redraws; unlike a click, it does not call the listener.
     */
    public void setSelectPos(int index) {
        mSelectedPos = index;
        notifyDataSetChanged();
    }

}
