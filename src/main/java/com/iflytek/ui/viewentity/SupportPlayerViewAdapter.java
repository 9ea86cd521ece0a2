package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters whose rows can play a sound: mPlayIndex is the row being played, -1
 * for none.
 */
public abstract class SupportPlayerViewAdapter extends BaseAdapter {

    protected int mPlayIndex = -1;
}
