package com.iflytek.ui.act;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * The sample titles of the TTS text editor; the selected one is marked, and a tap tells the
 * listener. setSelected is the other name of setSelectedIndex.
 */
public class TTSSampleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List mSamples;
    private final SampleSelectListener mListener;
    private int mSelectedIndex;

    public TTSSampleAdapter(Context context, List samples, SampleSelectListener listener) {
        mContext = context;
        mSamples = samples;
        mListener = listener;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setSelected(int index) {
        setSelectedIndex(index);
    }

    @Override
    public int getCount() {
        return mSamples == null ? 0 : mSamples.size();
    }

    @Override
    public Object getItem(int position) {
        return mSamples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tts_sample_title_item, parent, false);
        }
        final TTSSample sample = (TTSSample) mSamples.get(position);
        TextView title = (TextView) view;
        title.setText(sample.name);
        title.setSelected(position == mSelectedIndex);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSampleSelected(position, sample);
            }
        });
        return view;
    }
}
