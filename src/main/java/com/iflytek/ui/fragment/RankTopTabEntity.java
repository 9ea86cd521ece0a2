/*
 * Shows a pull-to-refresh list of rank tops inside a tab. Data first comes from a permanent cache
 * read off the UI thread, then from the network. loadData reads the cache and posts MSG_LOAD_DATA.
 * That handler shows any cached list and triggers a refresh, which sends the full-list request.
 * Volley responses and timer timeouts arrive by request id: the full list replaces mResult and is
 * saved to the cache, while REQUEST_MORE pages are appended. When nothing can be shown, a lazily
 * inflated empty layout replaces the list and retries when tapped.
 */
package com.iflytek.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.rank.RankTopRequest;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.fragment.adapter.RankTopAdapter;
import com.iflytek.ui.fragment.adapter.RankTopClickListener;
import com.iflytek.ui.helper.RequestHelper;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.DisplayUtils;

/**
 * Acts as its own refresh, click, response and item-click listener, so every callback works on the
 * same mResult, adapter and flags.
 */
public class RankTopTabEntity extends BaseViewEntity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,ResponseListener,RankTopClickListener{
    private static final int ONREFRESH_COMPLETE = 1502;
    private static final int MSG_LOAD_DATA = 1503;

    private ViewStub mEmptyStub;
    private View mEmptyLayout;
    private TextView mEmptyTipTv;
    private PullToRefreshListView mListView;
    private RankTopAdapter mAdapter;
    private RequestQueue mRequestQueue;

    /**
     * The list currently shown; null until the cache or a successful response fills it, and reset
     * to null when the server reports no resources.
     */
    RankTopResult mResult;
    private static final int REQUEST_MORE = 1499;
    /**
     * Keeps to one page request at a time; it is cleared on the page response, on timeout and
     * whenever a request is cancelled.
     */
    private boolean mRequestingMore = false;

    /**
     * Runs on a background thread when the cache helper accepts it, so the UI is touched only
     * through the posted MSG_LOAD_DATA message.
     */
    private Runnable mLoadingDataTask = new Runnable()
    {
        @Override
        public void run()
        {
            Object object = CacheForEverHelper.read("key_ranktop");
            // Anything stored under the key that is not a RankTopResult is treated the same as an
            // empty cache.
            mResult = (null != object && object instanceof RankTopResult) ? (RankTopResult) object : null;
            if (null != mResult)
            {
                mResult.updateList(true);
            }
            // Posted even when nothing was cached, so the handler still sets up the queue and
            // starts a network refresh.
            mUIHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
        }
    };

    /**
     * Set by loadData and cleared only in the MSG_LOAD_DATA handler, so repeated resumes cannot
     * queue the cache read twice.
     */
    private boolean mIsLoadingData = false;

    /**
     * Set when onResume refreshes a list that is already shown. It tells the error and timeout
     * paths to redraw the existing rows instead of showing the network error tip.
     */
    private boolean mIsUpdatingList = false;

    public RankTopTabEntity(Context context, Application application,
            AnimationActivity activity) {
        super(context, application, activity);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.tab_exclusive_layout, null, false);

        mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
        mListView = (PullToRefreshListView) view.findViewById(R.id.exclu_tile_listview);
        // Sets a 50 dp header height, converted to pixels for the activity's screen density.
        mListView.setHeaderDefaultSize(DisplayUtils.dipToPx(
                50.0F, mActivity));
        ListView listView = (ListView)mListView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        return view;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    protected void handleOtherUIMessage(Message msg)
    {
        super.handleOtherUIMessage(msg);
        // Messages other than these two have already been passed to the base class above.
        switch (msg.what)
        {
            case ONREFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;

            case MSG_LOAD_DATA:
                // Cleared before the UI work so a later loadData can read the cache again.
                mIsLoadingData = false;

                {
                    if (null == mRequestQueue)
                    {
                        // Created lazily here because cancelAllRequest nulls the queue. Every
                        // request call relies on this message having run first.
                        mRequestQueue = Volley.newRequestQueue(mActivity);
                    }
                    mListView.setOnRefreshListener(this);

                    // A cached list is shown at once. Pull-up paging is enabled (Mode.BOTH) only
                    // when that list reports more pages.
                    if (null != mResult)
                    {
                        setAdapter();
                        if (mResult.hasMore()) {
                            mListView.setMode(Mode.BOTH);
                        }
                        else {
                            mListView.setMode(Mode.PULL_FROM_START);
                        }
                    }

                    // Starts the refresh animation. Through the listener set above, the pull-down
                    // callback then sends a fresh full-list request, even when the cache supplied
                    // data.
                    mListView.setRefreshing();
                }
                break;

            default:
                break;
        }
    }

    public void loadData()
    {
        // Ignores calls while an earlier cache read is still pending.
        if (false == mIsLoadingData)
        {
            mIsLoadingData = true;

            // Runs inline when the cache helper does not take the task
            if (false == CacheForEverHelper.runAsync(mLoadingDataTask))
            {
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
        switch (v.getId()) {
        // Tapping the empty or error layout hides it and retries through the same refresh path a
        // pull-down uses.
        case R.id.empty_layout:

            mEmptyLayout.setVisibility(View.GONE);
            mListView.setRefreshing();
            break;
        default:
            break;
        }
    }



    @Override
    public void onClickRankTop(int position,RankTop rankTop) {
        Intent intent = new Intent(mActivity,RankTopDetailActivity.class);
        // Passes the tapped item to the detail screen under the extra key "ranktop".
        intent.putExtra("ranktop",rankTop);
        mActivity.startActivity(intent,R.anim.push_left_in,R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAdapter) {
            mAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestExcList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A false result means there is no list or no further page. The spinner must be stopped by
        // hand, because no response will arrive to stop it.
        if (!requestMoreExclusive()) {
            mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
            toast(R.string.toast_no_more);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // With data on screen, the list is refreshed only when updateList(true) reports that it
        // changed. With no data, the cache read starts over, provided the view has been created.
        if (null != mResult && !mResult.isEmpty())
        {

            if (mResult.updateList(true))
            {
                mIsUpdatingList = true;

                mListView.setRefreshing();
            }
        }
        else if (null != mListView)
        {
            setEmptyViewVisibility(false, null);
            loadData();
        }
    }

    @Override
    public void onTimeout(ControlDialog dialog, int requestId) {
        // The request is cancelled first so that no late response is handled after the timeout.
        canelRequest(requestId);
        switch (requestId) {
        case 240:
            // When rows are already shown, a timeout keeps them and only shows a toast. Otherwise
            // the network error tip replaces the list.
            mListView.onRefreshComplete();
            if (null != mResult && !mResult.isEmpty())
            {
                if (mIsUpdatingList)
                {
                    mIsUpdatingList = false;
                    if (null != mAdapter)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                toast(R.string.network_timeout, "ExclusiveTabFragment::12");
            }
            else
            {
                setNetWorkErrorTip(true);
            }
            break;
        case REQUEST_MORE:
            // Cleared so the next pull-up can ask for the page again.
            mRequestingMore = false;

            mListView.onRefreshComplete();
            toast(R.string.network_timeout, "ExclusiveTabFragment::13");
            break;
        default:
            break;
        }
    }

    private void canelRequest(int requestId)
    {
        if (null != mRequestQueue) {
            // Requests are tagged with their integer id, so this drops only requests carrying that
            // id. It also resets the paging flag whatever id is passed.
            mRequestQueue.cancelAll(Integer.valueOf(requestId));
            mRequestingMore = false;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult baseResult, int requestId,
            boolean hasError) {
        // Every response stops its timer and posts a refresh-complete, so the spinner stops even
        // on paths that do not call onRefreshComplete directly.
        stopTimer(requestId);
        mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();

        if (requestId == REQUEST_MORE) {
            mRequestingMore = false;

            if (hasError) {
                toast(R.string.network_exception_retry_later,
                        "ExclusiveTabFragment::13");
            } else {
                mListView.onRefreshComplete();
                if (baseResult.requestSuccess()) {
                    RankTopResult result = (RankTopResult) baseResult;


                    // Merges the new page's state into mResult and then appends its rows. The
                    // existing adapter only needs to be notified, as it was built on mResult.tops.
                    mResult.merge(result);
                    mResult.tops.addAll(result.tops);


                    mAdapter.notifyDataSetChanged();
                    // Paging stays enabled only while the merged result reports more pages.
                    if (mResult.hasMore()) {
                        mListView.setMode(Mode.BOTH);
                    } else {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    toast(baseResult.getReturnDesc());
                }
            }

        } else if (requestId == 240) {
            mUIHandler.obtainMessage(ONREFRESH_COMPLETE)
            .sendToTarget();
            if (hasError) {
                mListView.onRefreshComplete();
                // On error after a resume-triggered refresh, existing rows are redrawn and a toast
                // is shown. With no rows, the network error tip is shown instead.
                if (mIsUpdatingList)
                {
                    mIsUpdatingList = false;
                    if (null != mAdapter && null != mResult && !mResult.isEmpty())
                    {
                        mAdapter.notifyDataSetChanged();
                        toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::12");
                    }
                    else
                    {
                        setNetWorkErrorTip(true);
                    }
                }
                else if (null != mResult && !mResult.isEmpty())
                {
                    toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::11");
                }
                else
                {
                    setNetWorkErrorTip(true);
                }
            } else if (null != baseResult
                    && baseResult.requestSuccess()) {

                // A successful full-list response replaces what is shown; see requestCompleted.
                requestCompleted((RankTopResult) baseResult);

            } else {
                mListView.onRefreshComplete();
                // A null result without an error flag is handled like a network failure, except
                // that rows already on screen are kept.
                if (null == baseResult) {
                    if (null != mResult && !mResult.isEmpty())
                    {
                        toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::13");
                    }
                    else
                    {
                        setNetWorkErrorTip(true);
                    }
                } else if ("8701".equals(baseResult.getReturnCode())) {
                    // Server reports no resources for this list: clear what is shown
                    if (null != mResult) {
                        // The new adapter is built with a null list, which empties the visible
                        // rows before the "no resources" tip is shown.
                        mAdapter = new RankTopAdapter(mActivity,
                                null,this, (ListView) mListView
                                .getRefreshableView());
                        mListView.setAdapter(mAdapter);
                        mResult = null;
                    }
                    setEmptyViewVisibility(true, mActivity
                            .getString(R.string.no_category_res_tip));
                } else if (null != mResult && !mResult.isEmpty()) {
                    toast(baseResult.getReturnDesc());
                } else {
                    setNetWorkErrorTip(true);
                }
            }
        }
    }

    /**
     * Handles a successful full-list response. A non-empty list replaces mResult and is persisted.
     * An empty one either keeps the current data, when needShowCacheData is set, or clears the
     * screen and the cache.
     */
    private void requestCompleted(RankTopResult result) {
        if (result != null) {
            if (result.tops != null && !result.tops.isEmpty()) {
                mResult = result;
                // Saving here makes this list the one the next loadData reads back from the cache.
                CacheForEverHelper.save(mResult);
                if (mResult.tops != null) {
                    setNetWorkErrorTip(false);
                    setAdapter();
                    mListView.onRefreshComplete();
                    if (mResult.hasMore()) {
                        mListView.setMode(Mode.BOTH);
                    }
                    else {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    setNetWorkErrorTip(true);
                }
            } else {
                // When the server asks for cached data to be kept, rows already shown stay and a
                // toast asks for a retry. With no rows, the empty tip is shown instead.
                if (result.needShowCacheData()) {
                    if (null != mResult && !mResult.tops.isEmpty()) {
                        toast(R.string.no_resource_try_refresh_again);
                    }
                    else {
                        setEmptyViewVisibility(true,
                                mContext.getString(R.string.no_resource_try_click_again));
                    }
                }
                else
                {
                    // The old adapter is released before being replaced, as setAdapter also does.
                    if (null != mAdapter)
                    {
                        mAdapter.release();
                    }
                    mAdapter = new RankTopAdapter(mActivity,
                            null, this, (ListView) mListView
                            .getRefreshableView());
                    mListView.setAdapter(mAdapter);
                    mListView.setMode(Mode.PULL_FROM_START);
                    mResult = null;
                    // Removing the cache entry makes the next cache read return nothing instead of
                    // the stale list.
                    CacheForEverHelper.remove("key_ranktop");

                    setEmptyViewVisibility(true, mContext.getString(R.string.no_resource_try_click_again));
                }
            }
        } else {
            // A null result changes nothing when a list is already shown.
            if (null == mResult) {
                setNetWorkErrorTip(true);
            }
        }
    }

    /**
     * Requests the page after the current one, using the same page id. For example, a result at
     * page index 2 asks for page 3. It returns true when a request is already running or was just
     * sent.
     */
    private boolean requestMoreExclusive() {
        // A request already in progress counts as handled
        boolean canRefresh = true;
        if (!mRequestingMore) {
            if (mResult == null || !mResult.hasMore()) {
                canRefresh = false;
            }
            else {
                mRequestingMore = true;
                RankTopRequest request = new RankTopRequest();
                request.setPageIndex(mResult.getPageIndex() + 1);
                request.setPageId(mResult.getPageId());
                request.setRequestId(REQUEST_MORE);
                mRequestQueue.add(RequestBuilder.createRequest(request, this));
                // The timer is keyed by REQUEST_MORE, the same id onTimeout and onVolleyResponse
                // check.
                startTimer(request.getRequestId(), 0);
            }
        }
        return canRefresh;
    }

    private void requestExcList() {
        // Hides any error layout so the list is visible while the new request runs.
        setNetWorkErrorTip(false);
        RankTopRequest request = new RankTopRequest();
        request.setTypeCode("1000");
        mRequestQueue.add(RequestBuilder.createRequest(request, this));
        // The timer uses the id the request carries, which is the id its response and timeout are
        // matched on.
        startTimer(request.getRequestId(), 0);
    }

    /**
     * Needs a non-null mResult. The previous adapter is released before the new one takes its
     * place on the list.
     */
    private void setAdapter() {
        if (null != mAdapter) {
            mAdapter.release();
        }
        mAdapter = new RankTopAdapter(mActivity, mResult.tops,
                this, (ListView) mListView.getRefreshableView());
        mListView.setAdapter(mAdapter);
    }

    private void setEmptyViewVisibility(boolean visibility, String tip) {
        if (visibility) {
            if (null == mEmptyLayout) {
                // A ViewStub can be inflated only once, so the inflated layout is kept and the
                // stub reference is dropped. Later calls only toggle visibility.
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView)mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // The tip text is updated on every call, so the same layout serves both the "no
            // resources" and network error messages.
            mEmptyTipTv.setText(tip);
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void setNetWorkErrorTip(boolean visibility) {
        // The empty layout with the network failure text.
        setEmptyViewVisibility(visibility, mActivity
                .getString(R.string.net_fail_tip));
    }

    protected void cancelAllRequest()
    {
        if (null != mRequestQueue)
        {
            RequestHelper.cancelAllRequests(mRequestQueue);
            // After this the queue is null until the next MSG_LOAD_DATA recreates it.
            mRequestQueue = null;
        }
    }

}
