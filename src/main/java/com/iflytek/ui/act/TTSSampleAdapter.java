/*
 * Binds each sample to a title row, marks the row whose position equals the stored selected index,
 * and passes a tap on a row to the listener with that row's position and sample. The selected
 * index is only stored here, so rows show a new one when they are next bound.
 */
package com.iflytek.ui.act;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.SimpleListAdapter;

import java.util.List;

/**
 * The sample titles of the TTS text editor; the selected one is marked, and a tap tells the
 * listener. setSelected is the other name of setSelectedIndex.
 */
public class TTSSampleAdapter extends SimpleListAdapter<Object> {

    private final SampleSelectListener mListener;
    /**
     * Starts at 0, so the first row shows as selected until another index is set.
     */
    private int mSelectedIndex;

    public TTSSampleAdapter(Context context, List samples, SampleSelectListener listener) {
        super(context, samples);
        mListener = listener;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setSelected(int index) {
        setSelectedIndex(index);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = inflate(view, R.layout.tts_sample_title_item, parent);
        final TTSSample sample = (TTSSample) mList.get(position);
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
