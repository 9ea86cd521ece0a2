package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase, which is not served: a vertical layout
 * holding the refreshable list or grid between a header label and a footer label. Pulling down at
 * the top, or setRefreshing(), calls the listener's onPullDownToRefresh; in Mode.BOTH, pulling up
 * at the end or scrolling to it calls onPullUpToRefresh. onRefreshComplete() ends either.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0;
    private static final int FROM_START = 1;
    private static final int FROM_END = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private int mState = IDLE;
    private String mLastUpdated;
    private int mPullDistance;
    private float mDownY;
    private boolean mPulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = newLabel(context, "正在刷新...");
        mFooter = newLabel(context, "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        addView(mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter);
        setHeaderDefaultSize((int) (50 * context.getResources().getDisplayMetrics().density));
        ((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
                    pullUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    /** Makes the list or grid this view holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        label.setVisibility(GONE);
        return label;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        ((AbsListView) mRefreshableView).setAdapter(adapter);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Height of the labels in pixels; pulling that far starts a refresh. */
    public void setHeaderDefaultSize(int size) {
        mPullDistance = size;
        mHeader.setMinHeight(size);
        mFooter.setMinHeight(size);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated = label == null ? null : label.toString();
        mHeader.setText(mLastUpdated == null ? "正在刷新..." : "正在刷新...\n" + mLastUpdated);
    }

    public boolean isRefreshing() {
        return mState != IDLE;
    }

    /** Shows the header and calls onPullDownToRefresh, unless a refresh is already running. */
    public void setRefreshing() {
        if (mState == IDLE) {
            mState = FROM_START;
            mHeader.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onPullDownToRefresh(this);
            }
        }
    }

    /** Sets the last-update label, then starts a refresh as setRefreshing() does. */
    public void setRefreshing(String lastUpdated) {
        setLastUpdatedLabel(lastUpdated);
        setRefreshing();
    }

    public void onRefreshComplete() {
        mState = IDLE;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** Ends the refresh and keeps lastUpdated as the last-update label. */
    public void a(String lastUpdated) {
        setLastUpdatedLabel(lastUpdated);
        onRefreshComplete();
    }

    private void pullUp() {
        if (mState == IDLE && mMode == Mode.BOTH) {
            mState = FROM_END;
            mFooter.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isAtStart() {
        AbsListView list = (AbsListView) mRefreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean isAtEnd() {
        AbsListView list = (AbsListView) mRefreshableView;
        return list.getCount() > 0 && list.getLastVisiblePosition() >= list.getCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulled = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPulled) {
            // One refresh per gesture, once the finger has moved the pull distance.
            float dy = ev.getY() - mDownY;
            if (dy > mPullDistance && isAtStart()) {
                mPulled = true;
                setRefreshing();
            } else if (-dy > mPullDistance && isAtEnd()) {
                mPulled = true;
                pullUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
