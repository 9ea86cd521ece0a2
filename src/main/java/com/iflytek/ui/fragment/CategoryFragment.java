/*
 * Shows a pull-to-refresh list of categories, first filled from a persistent cache by a background
 * task and then refreshed from the network through a Volley request queue. loadData runs the cache
 * task, which posts MSG_LOADED_DATA; handleMessage then creates the queue, binds the adapter and
 * starts a refresh whose pull-down callback sends the full-list request. Replies arrive in
 * onVolleyResponse and timeouts in onTimeout; both branch on the request id to replace the list,
 * append the next page, or show a toast or the empty view. mResult holds the list shown, and three
 * flags keep loads, page requests and reorders from overlapping.
 */
package com.iflytek.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListRequest;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.ColumnListActivity;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.helper.RequestHelper;
import com.iflytek.ui.viewentity.adapter.CategoryAdapter;
import com.iflytek.ui.viewentity.adapter.CategoryClickListener;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DisplayUtils;

public class CategoryFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, ResponseListener, CategoryClickListener
{
    /**
     * Handled in handleMessage to end the refresh indicator when a pull-up starts no request.
     */
    private static final int ONREFRESH_COMPLETE = 100002;

    private static final int MSG_LOADED_DATA = 100003;

    /**
     * Used as both the request id and the timer id of next-page requests, so their replies and
     * timeouts take their own branch.
     */
    private static final int REQUEST_MORE_LIST = 99999;

    private PullToRefreshListView mListView;

    private View mEmptyLayout;

    private TextView mEmptyTipTv;

    private ViewStub mEmptyStub;

    private CategoryAdapter mAdapter;

    private com.android.volley.RequestQueue mRequestQueue;

    /**
     * True from sending a next-page request until its reply or timeout, so only one page request
     * is in flight.
     */
    private boolean mRequestingMore = false;

    /**
     * Set in loadData and cleared on MSG_LOADED_DATA, so the cache task never runs twice at once.
     */
    private boolean mIsLoadingData = false;

    /**
     * Set in onResume when the cached list was reordered; cleared when the refresh it starts fails
     * or times out, and then the adapter is redrawn so the reordered local list still shows.
     */
    private boolean mIsUpdatingList = false;

    /**
     * Null means nothing to show; onResume, the timeout and the response paths all test it before
     * choosing between a toast and the empty view.
     */
    QueryCategoryListResult mResult;

    /**
     * May run off the main thread, so it only assigns mResult and posts a message; all view work
     * happens in handleMessage. A cache value of any other type counts as no data.
     */
    private Runnable mLoadingDataTask = new Runnable() {
        @Override
        public void run() {
            Object obj = CacheForEverHelper.getCache("key_category_result");
            mResult = obj != null && obj instanceof QueryCategoryListResult ? (QueryCategoryListResult) obj
                    : null;
            if (null != mResult)
            {
                mResult.updateList(true);
            }
            mHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).
                inflate(R.layout.category_layout, null, false);
        mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mListView.setHeaderDefaultSize(DisplayUtils.dpToPx(50.0F, mActivity));
        ((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
        return view;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what)
        {
            case MSG_LOADED_DATA:
                mIsLoadingData = false;
                // The queue is built once here, and the refresh listener is set only after it, so
                // the pull callbacks that use mRequestQueue always find it.
                if (null == mRequestQueue)
                    mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(mActivity);
                mListView.setOnRefreshListener(this);
                if (null != mResult)
                {
                    setAdapter();
                }
                Object timeObj = CacheForEverHelper.getCache("key_categorylist_time");
                String time = timeObj != null && timeObj instanceof String ? (String) timeObj
                        : null;
                // Starts a refresh showing the last saved refresh time, or null if none was saved;
                // the refresh listener then sends the network request.
                mListView.setRefreshing(time);
                break;
            case ONREFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void loadData() {
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            // If the task cannot be scheduled it runs on the calling thread; MSG_LOADED_DATA is
            // posted either way.
            if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
                mLoadingDataTask.run();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Tapping the empty view hides it and starts a fresh full-list refresh as a retry.
            case R.id.empty_layout:
                setEmptyViewVisibility(false, null);
                mListView.setRefreshing();
                break;
        }
    }

    @Override
    public void onClickCategoryGetMore(Category category, int position) {
        // A null category is ignored; otherwise it is passed to ColumnListActivity under
        // "key_category".
        if (null != category)
        {
            FlowerCollector.onEvent(mActivity, "click_more_on_category_tab");
            Intent intent = new Intent(mActivity, ColumnListActivity.class);
            intent.putExtra("key_category", category);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

        }
    }

    @Override
    public void onClickCategoryItem(Category category, Column column, int position) {
        Intent i = new Intent(mActivity, ColumnDetailActivity.class);
        // The extra named "category" carries the Column, not the Category.
        i.putExtra("category", column);
        startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAdapter)
        {
            // Pending requests are cancelled and the queue stopped; clearing the field lets a
            // later MSG_LOADED_DATA build a new queue.
            mAdapter.release();
        }
        if (null != mRequestQueue)
        {
            RequestHelper.cancelAll(mRequestQueue);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    protected void onHandleInitLogic() {
        super.onHandleInitLogic();
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestCategoryList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When no page request is sent, because there is no result or no further page, the
        // indicator is closed through ONREFRESH_COMPLETE.
        boolean started = requestMoreCategoryList();
        if (!started && !mRequestingMore)
        {
            mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing to show, the empty view is hidden and the cache load retried, but only once
        // the views exist.
        if (null == mResult || null == mResult.cats || mResult.cats.isEmpty()) { // 没有请求到信息
            setEmptyViewVisibility(false, null);
            if (null != mListView) { // 视图已创建时才加载数据
                loadData(); // 继续加载数据
            }
            return;
        }

        // updateList(true) returning true marks a reorder; a refresh then fetches fresh data for
        // the new order.
        if (mResult.updateList(true))
        { // 如果到更新重新排序的标识
            mIsUpdatingList = true;
            mListView.setRefreshing();
        }
    }

    @Override
    public void onTimeout(ControlDialog dialog, int id) {
        // Cancels every pending request, page requests included, whichever one timed out.
        if (null != mRequestQueue)
        {
            RequestHelper.cancelAll(mRequestQueue);
        }
        mListView.onRefreshComplete();
        switch (id)
        {
            case 241:
                // A full-list timeout shows the empty view only when nothing is listed; otherwise
                // the old list stays and a pending reorder is redrawn.
                if (null == mResult || mResult.size() <= 0)
                {
                    setEmptyViewVisibility(true, mActivity.getString(R.string.network_timeout));
                }
                else
                {
                    if (mIsUpdatingList)
                    {
                        mIsUpdatingList = false;
                        if (null != mAdapter)
                        {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    toast(R.string.network_timeout);
                }
                break;
            case REQUEST_MORE_LIST:
                toast(R.string.network_timeout);
                // Clearing the flag lets the next pull-up send the page request again.
                mRequestingMore = false;
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int id, boolean isCache) {
        // The timer is stopped first so a timeout cannot also fire for a request that has been
        // answered.
        stopTimer(id);
        mListView.onRefreshComplete();
        if (id == 241)
        { // 全栏目
            if (!isCache)
            {
                // A network reply that succeeded replaces the list; a failure only toasts when a
                // list is shown and otherwise fills the empty view.
                if (null != result && result.requestSuccess())
                { // 能顺利拿到结果
                    onQueryCategroySuccess(result); // 操作结果
                }
                else
                {
                    if (null == result)
                    { // 拿不到结果
                        if (null != mResult && mResult.size() > 0)
                            toast(R.string.network_exception_retry_later);
                        else
                            setNetWorkErrorTip(true);
                    }
                    else
                    { // 拿到错误的结果
                        if (null != mResult && mResult.size() > 0)
                            toast(result.getReturnDesc());
                        else
                            setEmptyViewVisibility(true, result.getReturnDesc());
                    }
                }
            }
            else
            {
                // A cached reply to a full-list request is treated as a network failure; with a
                // reorder pending and data present, the adapter is redrawn with the local order.
                if (mIsUpdatingList)
                {
                    mIsUpdatingList = false;
                    if (null != mAdapter && null != mResult && !mResult.isEmpty())
                    {
                        toast(R.string.network_exception_retry_later);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                        setNetWorkErrorTip(true);
                }
                else if (null != mResult && mResult.size() > 0)
                    toast(R.string.network_exception_retry_later);
                else
                    setNetWorkErrorTip(true);
            }
        }
        else if (id == REQUEST_MORE_LIST)
        {
            mRequestingMore = false;
            if (!isCache && null != result && result.requestSuccess())
            {
                // The page is merged into mResult and its categories appended; the mode stays BOTH
                // while more pages remain, so pull-up stays enabled.
                QueryCategoryListResult rs = (QueryCategoryListResult) result;
                mResult.merge(rs);
                mResult.addList(rs.cats);
                mAdapter.notifyDataSetChanged();
                if (mResult.hasMore())
                {
                    mListView.setMode(Mode.BOTH);
                }
                else
                {
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            }
            else
            {
                // A real reply that failed shows the server's reason; a cached or missing reply
                // gets the generic retry message.
                if (!isCache && null != result)
                    toast(result.getReturnDesc());
                else
                    toast(R.string.network_exception_retry_later);
            }
        }
    }

    private void onQueryCategroySuccess(BaseResult result) {
        QueryCategoryListResult rs = (QueryCategoryListResult) result;
        // A non-empty list replaces mResult entirely, rebinds the adapter, and saves both the
        // refresh time and the result so the next cache load shows them.
        if (rs.cats != null && !rs.cats.isEmpty()) // 拿到正常的结果
        {
            mResult = rs; // 赋值
            setAdapter();
            // 设置刷新时间
            CacheForEverHelper.putCache(
                    "key_categorylist_time",
                    TaoRingTabFragment.formatRefreshTime(), -1, false);
            CacheForEverHelper.putCategoryResult(mResult);
        }
        else
        { // 没拿到正常的结果
            // With an empty list, needShowCacheData keeps the current list; otherwise the adapter
            // is emptied, the cached result removed and the empty view shown.
            if (rs.needShowCacheData())
            { // 需要使用历史记录
                if (null != mResult && mResult.size() > 0)
                    toast(R.string.no_resource_try_refresh_again);
                else
                    setEmptyViewVisibility(
                            true,
                            mActivity
                                    .getString(R.string.no_resource_try_click_again));
            }
            else
            { // 不需要使用历史记录
                if (null != mAdapter)
                { // 释放旧的adapter
                    mAdapter.release();
                }
                mAdapter = new CategoryAdapter(mActivity, null, this);
                mListView.setAdapter(mAdapter);
                mListView.setMode(Mode.PULL_FROM_START);

                // 处理缓存
                CacheForEverHelper.removeCache("key_category_result");
                mResult = null;
                setEmptyViewVisibility(true,
                        mActivity.getString(R.string.no_resource_try_click_again));
            }
        }
    }

    /**
     * Returns true when a request is sent or one is already in flight, and false when there is
     * nothing to fetch.
     */
    private boolean requestMoreCategoryList() {
        if (!mRequestingMore)
        {
            if (null == mResult)
            {
                return false;
            }
            if (!mResult.hasMore())
                return false;
            mRequestingMore = true;
            QueryCategoryListRequest request = new QueryCategoryListRequest();
            request.setTypeId(String.valueOf(1000));
            request.setPageId(mResult.getPageId());
            // Asks for the page after the current one under the same page id; if pageIndex is 2,
            // the request asks for page 3.
            request.setPageIndex(mResult.getPageIndex() + 1);
            request.setRequestId(REQUEST_MORE_LIST);
            mRequestQueue.add(RequestBuilder.build(request, this));
            // The timer is keyed by the request id, so its timeout reaches onTimeout under
            // REQUEST_MORE_LIST.
            startTimer(request.getRequestId(), 0);
            return true;
        }
        return true;
    }

    private void requestCategoryList() {
        // Hides the error view first so that a retry shows the list again; no page fields are set,
        // so this asks for the list from the start.
        setNetWorkErrorTip(false);
        QueryCategoryListRequest request = new QueryCategoryListRequest();
        request.setTypeId(String.valueOf(1000));
        mRequestQueue.add(RequestBuilder.build(request, this));
        startTimer(request.getRequestId(), 0);
    }

    private void setAdapter() {
        // The old adapter is released even when the method then returns early without binding a
        // new one.
        if (null != mAdapter)
        {
            mAdapter.release();
        }
        if (null == mResult || null == mActivity) {
            return;
        }
        mAdapter = new CategoryAdapter(mActivity, mResult.cats, this);
        mListView.setAdapter(mAdapter);
        if (mResult.hasMore())
        {
            mListView.setMode(Mode.BOTH);
        }
        else
        {
            mListView.setMode(Mode.PULL_FROM_START);
        }
    }

    private void setEmptyViewVisibility(boolean visible, String reason) {
        if (visible)
        {
            if (null == mEmptyLayout)
            {
                // A ViewStub can be inflated only once, so the stub reference is dropped and later
                // calls reuse mEmptyLayout.
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // An empty reason keeps whatever text the tip already shows.
            if (StringUtils.isNotEmpty(reason))
            {
                mEmptyTipTv.setText(reason);
            }
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            if (null != mEmptyLayout)
            {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setNetWorkErrorTip(boolean isError) {
        // The network-failure text only takes effect when the view is shown; with false it just
        // hides the empty view.
        setEmptyViewVisibility(isError, mActivity.getString(R.string.net_fail_tip));
    }
}
