package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for Android-PullToRefresh: the short name the app uses for
 * PullToRefreshBase.OnRefreshListener2 (onPullDownToRefresh, onPullUpToRefresh).
 */
public interface m<V extends View> extends PullToRefreshBase.OnRefreshListener2<V> {
}
