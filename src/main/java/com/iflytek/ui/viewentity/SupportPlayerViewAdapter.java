package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters whose rows can play a sound: mPlayIndex is the row being played, -1
 * for none.
 */
public abstract class SupportPlayerViewAdapter extends BaseAdapter {

    protected int mPlayIndex = -1;

    public void setPlayIndex(int playIndex) {
        mPlayIndex = playIndex;
        notifyDataSetChanged();
    }

    /** The played row's download went to curSize of totalSize bytes; rows without one ignore it. */
    public void updateDownloadProgress(int curSize, int totalSize) {
    }

    /** The played row's download state: 0 none, 1 downloading, 2 paused, 3 done. */
    public void setDownloadState(int state) {
    }

    public int getDownloadState() {
        return 0;
    }
}
