package com.iflytek.control;

import android.widget.AbsListView;

/**
 * Scroll listener of a list or grid that asks its LoadingListener for the next page whenever the
 * last item is in view.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private final LoadingListener mListener;

    public LoadMoreScrollListener(LoadingListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mListener.execute(true);
        }
    }
}
