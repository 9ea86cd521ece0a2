package com.iflytek.ui.act;

import com.iflytek.http.protocol.ttstemplate.TTSSample;

/**
 * Told which sample of a TTSSampleAdapter was tapped.
 */
public interface SampleSelectListener {
    void onSampleSelected(int index, TTSSample sample);
}
