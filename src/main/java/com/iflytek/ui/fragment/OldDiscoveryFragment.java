/*
 * Shows a pull-to-refresh list of apps, fed by three separate requests that each keep their own
 * RequestHandler so each can be cancelled alone. On first init a cached list from
 * CacheForEverHelper is shown at once and refreshed in the background; with no cache, a full query
 * runs behind a wait dialog. A pull-down refresh goes through mRefreshListener, while the initial
 * query and pull-up paging come back to this fragment and are told apart by request type id. Every
 * callback is posted through mHandler before it touches views. A good result replaces mResult or
 * is merged into it, updates the adapter, is saved to the cache, and sets whether pull-up is
 * allowed from hasMore; tapping an item asks for confirmation before a download starts.
 */
package com.iflytek.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.utils.StringUtil;
import com.iflytek.control.CustomProgressDialog;
import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.ProtocolSender;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListRequest;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.viewentity.adapter.AppAdapter;
import com.iflytek.utility.NetworkUtil;
import com.iflytek.utility.EventUtil;
import com.iflytek.voiceshow.R;

/**
 * 精品应用列表
 * 
 */
public class OldDiscoveryFragment extends BaseFragment implements View.OnClickListener, HttpRequestListener, AppAdapter.OnAppItemClickListener
{
    /**
     * Sent from the pull-up handler when no page is loading; handleMessage answers it by ending
     * the list's refresh indicator.
     */
    public static final int MSG_REFRESH_COMPLETE = 100100;//msg ID 下拉刷新完成
    
    private PullToRefreshListView mListView;
    private View mNetworkFailedIV;
    
    private RequestHandler mReqHandler;
    private QueryAppListResult mResult;

    private RequestHandler mRefreshHandler;
    
    private RequestHandler mMoreReqHandler;
    private AppAdapter mAdapter;
    
    /**
     * True from the moment requestMore starts a page request until onQueryMoreResult or
     * cancelRequestMore clears it, so a second pull-up cannot start an overlapping page request.
     */
    private boolean mIsRequestMore = false;
    
    @Override
    public void onTimeout(CustomProgressDialog loadingDialog, int requestTypeId)
    {
        // Only the initial query's id (163) is handled: the request is dropped and the
        // failed-network view is shown, so the user can tap it to retry.
        switch (requestTypeId)
        {
            case 163:
                cancelRequest();
                toast(R.string.network_timeout, "GoodAppViewEntity::1");
                showFailedNetworkImage(true);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onTickTimeout(int requestTypeId)
    {
        // The -163 case matches the timer that requestMore starts with its negated type id; the 0
        // case matches the startTimer(0, 0) in refreshList.
        switch (requestTypeId)
        {
            case -163:
                cancelRequestMore();
                toast(R.string.network_timeout, "GoodAppViewEntity::2");
                break;
                
            case 0:
                cancelRefresh();
                toast(R.string.network_timeout);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        // All three outstanding requests are cancelled and the adapter's listener is cleared
        // before the base class tears down.
        cancelRefresh();
        cancelRequest();
        cancelRequestMore();
        
        if(mAdapter!=null) {
        	mAdapter.clearListener();
        }
        
        super.onDestroy();
    }
    
    /**
     * refreshList builds the same request as requestList without changing its type id, so a
     * separate listener is the only way to route refresh results to onRefreshResult rather than
     * onQueryResult.
     */
    private HttpRequestListener mRefreshListener = new HttpRequestListener()
    {
        @Override
        public void onHttpRequestError(final int errorCode, int requestTypeId, String requestType)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // An error becomes a null result, which onRefreshResult turns into a
                    // retry-later toast and an ended refresh indicator.
                    onRefreshResult(null);
                }
            });
        }
        
        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onRefreshResult((QueryAppListResult) result);
                }
            });
        }
    };
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        cancelRequest();
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.app_refresh_listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mNetworkFailedIV = view.findViewById(R.id.empty_image);
        
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                refreshList();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // requestMore returns false when there is no result, no further page, or a page is
                // already loading. The indicator is ended and "no more" shown only when nothing is
                // loading; while a page request is in flight, the indicator keeps spinning until
                // onQueryMoreResult.
                if ((!requestMore()) && (!mIsRequestMore))
                {
                    mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
                    toastNoMore();
                }
            }
        });

        
        mNetworkFailedIV.setOnClickListener(this);
        ListView listView = (ListView) mListView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        return view;
    }
    
    @Override
    protected void onAsyncAction()
    {
        super.onAsyncAction();
    }
    
    @Override
    protected void onHandleInitLogic()
    {
        super.onHandleInitLogic();
        
        // A cached list is shown at once and then refreshed; with no cache, requestList does a
        // full query with a wait dialog and can fall back to the failed-network view.
        mResult = CacheForEverHelper.loadAppList();
        if (mResult == null)
        {// 缓存没有数据,向服务器请求
            requestList();
        }
        else
        {// 缓存有数据
            
            // Mode BOTH enables pull-up paging only when the server reported a further page;
            // otherwise only pull-down refresh is offered.
            if (mResult.hasMore())
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            
            initAdapter();
            
            // 自动下拉刷新
            mListView.setRefreshing();
            refreshList();
        }
    }
    
    @Override
    public CharSequence getTitle()
    {
        return getString(R.string.good_app_title);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {}
    
    private void requestList()
    {
        // The list is made visible again before querying; this is also the retry path from tapping
        // the failed-network view.
        showFailedNetworkImage(false);
        QueryAppListRequest request = new QueryAppListRequest();
        String content = request.getPostContent();
        // The handler is kept so cancelRequest, reached from onTimeout, onCancel and onDestroy,
        // can cancel this query.
        mReqHandler = ProtocolSender.a(request, this, content, mActivity);
        showWaitDialog(true, 0, request.getRequestTypeId());
    }
    
    private void cancelRequest()
    {
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }
    
    /**
     * A null result, from an error or a null completion, shows the failed-network view. A success
     * replaces the list, rebuilds the adapter and saves the cache. A server-side failure only
     * shows the server's description and leaves the current view as it is.
     */
    private void onQueryResult(QueryAppListResult result)
    {
        dismissWaitDialog();
        
        if (result == null)
        {
            showFailedNetworkImage(true);
        }
        else if (result.requestSuccess())
        {
            mResult = result;
            initAdapter();
            
            // 写缓存
            CacheForEverHelper.saveAppList(mResult);
            
            if (mResult.hasMore())
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        else
        {
            toast(result.getReturnDesc());
        }
    }
    
    private void initAdapter()
    {
        // The old adapter's listener is cleared before it is replaced. If the activity or result
        // is null, no new adapter is made and the old one stays set on the list.
        if(mAdapter!=null) 
        {
            mAdapter.clearListener();
        }
        
        if(mActivity!=null && mResult!=null) 
        {
            mAdapter = new AppAdapter(mActivity, mResult.getAppList(), this);
            mListView.setAdapter(mAdapter);
        }
        
    }
    
    /**
     * 刷新列表成功后列表中数据
     */
    private void onRefreshResult(QueryAppListResult result)
    {
        // Stops the timer keyed 0 that refreshList started, so onTickTimeout will not also cancel
        // a refresh that has already finished.
        stopTimer(0);
        
        if (result == null)
        {
            toast(R.string.network_exception_retry_later, "GoodAppViewEntity::3");
            // Each of the three branches ends the refresh indicator, so a failed refresh still
            // stops the spinner.
            mListView.onRefreshComplete();
        }
        else if (result.requestSuccess())
        {
            mResult = result;
            initAdapter();
            
            // 写缓存
            CacheForEverHelper.saveAppList(mResult);
            
            mListView.onRefreshComplete();
            if (mResult.hasMore())
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        else
        {
            toast(result.getReturnDesc());
            mListView.onRefreshComplete();
        }
    }
    
    /**
     * 刷新列表
     */
    private boolean refreshList()
    {
        // Unlike requestList, no wait dialog is shown and the failed-network view is left alone,
        // because the pull-to-refresh indicator shows progress instead.
        QueryAppListRequest request = new QueryAppListRequest();
        String content = request.getPostContent();
        mRefreshHandler = ProtocolSender.a(request, mRefreshListener, content, mActivity);
        startTimer(0, 0);
        return true;
    }

    /**
     * 取消刷新请求
     * 
     */
    private void cancelRefresh()
    {
        if (mRefreshHandler != null)
        {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
        // The indicator is ended even when no refresh request is outstanding.
        mListView.onRefreshComplete();
    }
    
    /**
     * 请求更多
     */
    private boolean requestMore()
    {
        boolean isRequestMore = false;
        
        // Example: if the current result has page index 2 and more pages, page 3 is requested with
        // the same page id, and the guard blocks a second request until this one ends.
        if (mResult != null && mResult.hasMore() && !mIsRequestMore)
        {
            mIsRequestMore = true;
            isRequestMore = true;
            QueryAppListRequest request = new QueryAppListRequest();
            // Negating the id makes results arrive as -163, so the shared callbacks send them to
            // onQueryMoreResult, and the timer is keyed to the same id.
            request.setRequestTypeId(-request.getRequestTypeId());
            request.setPage(mResult.getPageIndex() + 1);
            request.setPageId(mResult.getPageId());
            String content = request.getPostContent();
            mMoreReqHandler = ProtocolSender.a(request, this, content, mActivity);
            startTimer(request.getRequestTypeId(), 0);
            
        }
        
        return isRequestMore;
    }

    /**
     * 取消更多请求
     * 
     */
    private void cancelRequestMore()
    {
        // The guard is reset first so a later pull-up can start a new page request.
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        if (mMoreReqHandler != null)
        {
            mMoreReqHandler.cancel();
            mMoreReqHandler = null;
        }
    }
    
    private void onQueryMoreResult(QueryAppListResult result, int requestTypeId)
    {
        // The guard is reset, the indicator ended and the timer stopped on every outcome, before
        // the result is inspected.
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        stopTimer(requestTypeId);
        
        if (result == null)
        {
            toast(R.string.network_exception_retry_later, "GoodAppViewEntity::4");
        }
        else if (result.requestFailed())
        {
            toast(result.getReturnDesc());
        }
        else
        {
            // The page is merged into the existing result in place and the adapter is notified
            // rather than rebuilt; the merged result is then cached.
            mResult.mergeResult(result);
            mAdapter.notifyDataSetChanged();
            
            // 写缓存
            CacheForEverHelper.saveAppList(mResult);
            
            // Pull-up stays enabled only if the page just received reports another page after it.
            if (result.hasMore())
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
    
    @Override
    public void onHttpRequestCompleted(BaseResult baseResult, final int requestTypeId)
    {
        final BaseResult result = baseResult;
        if (result == null)
        {    
            // A null completion is treated as an error with code -1, so the per-type handlers
            // receive a null result.
            onHttpRequestError(-1, requestTypeId, null);    
        }
        else
        {
            mHandler.post(new Runnable()
            {
                public void run()
                {
                    // Ids other than 163 and -163 are ignored here; refresh results never arrive
                    // in this switch because they use mRefreshListener.
                    switch (requestTypeId)
                    {
                        case 163:
                            onQueryResult((QueryAppListResult) result);
                            break;
                        case -163:
                            onQueryMoreResult((QueryAppListResult) result, requestTypeId);
                            break;
                    }
                }
            });
        }
    }
    
    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String requestMsg)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                switch (requestTypeId)
                {
                    case 163:
                        onQueryResult(null);
                        break;
                    case -163:
                        onQueryMoreResult(null, requestTypeId);
                        break;
                }
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        // The failed-network view works as a retry button and reruns the full query.
        if (v == mNetworkFailedIV)
        {
            requestList();
        }
    }
    
    /**
     * 显示或隐藏加载失败视图
     * 
     * @param bShow
     *            true显示
     */
    private void showFailedNetworkImage(boolean bShow)
    {
        if (bShow)
        {
            mNetworkFailedIV.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mNetworkFailedIV.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClickAppItem(int position, final AppItem item)
    {
        boolean isAvalible =  NetworkUtil.isNetworkAvailable(mActivity);
        // The confirmation dialog opens only when the network is available, the item is non-null
        // and it has a link; otherwise the tap does nothing.
        if(isAvalible&&item!=null&&!StringUtil.isEmpty((CharSequence) item.mLinkUrl)) {
            CustomAskDialog dialog =  new CustomAskDialog(mActivity,item.mAppName,getString(R.string.app_download_confirm_title),false);
            dialog.setListener(new CustomAskDialog.OnAskDlgListener()
            {
                @Override
                public void onClickOk()
                {
                    // The confirmation is logged as an event before the download task starts.
                    EventUtil.onEvent(mActivity, "click_install_goodapp_ok");
                    addDownloadTask(item);
                }

                @Override
                public void onClickCancel()
                {

                }
            });
            dialog.show();
        }
    }

    private void addDownloadTask(AppItem item)
    {
        KuRingManagerService.startDownloadApp(mActivity,item);
        toast(R.string.app_download_tips);
    }

    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Only MSG_REFRESH_COMPLETE is handled here; every message goes to the base class first.
        switch (msg.what)
        {
            case MSG_REFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;
        }
    }
}
