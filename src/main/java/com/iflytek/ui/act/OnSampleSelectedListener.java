package com.iflytek.ui.act;

/**
 * The other name of SampleSelectListener.
 */
public interface OnSampleSelectedListener extends SampleSelectListener {
}
