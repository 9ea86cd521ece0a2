/*
 * Shows a pull-to-refresh list of recommended apps. The list comes from a cached
 * QueryAppListResult that is shown first and then replaced or extended by network results.
 * onAsyncAction either shows the cached list and starts a pull-down refresh, or, with no cache,
 * sends a full request behind a wait dialog; pulling up fetches further pages through
 * requestMoreApps. HTTP callbacks are posted to mUIHandler and routed by timer id to
 * onQueryResult, onQueryMoreResult or onRefreshResult, which replace or merge mResult, rebuild or
 * notify the adapter, save to the cache and offer pull-up only while the server reports more
 * pages. Errors and timeouts use the same ids to cancel the matching handler and show a toast or
 * the failed-network image.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.c;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.j;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.viewentity.adapter.a_2;
import com.iflytek.ui.viewentity.adapter.b;
import com.iflytek.utility.DownloadUtil;
import com.iflytek.common.utils.StringUtil;

public class GoodAppViewEntity extends BaseViewEntity implements View.OnClickListener, c, HttpResponseListener, b
{
    /**
     * Checked in handleOtherUIMessage to end the list's refresh animation; the pull-up handler
     * sends the literal 100, so the two must stay equal.
     */
    public static final int MSG_REFRESH_COMPLETE = 100;
    /**
     * Replaced by initAdapter on every full or refresh result; the old adapter gets a() called
     * before it is dropped.
     */
    private a_2 mAdapter;
    private PullToRefreshListView mListView;
    private View mNetworkFailedIV;
    /**
     * Each of the three handlers holds the in-flight request of one kind (more, refresh, initial)
     * so it can be cancelled; each is null when no such request is pending.
     */
    private RequestHandler mMoreReqHandler;
    private RequestHandler mRefreshHandler;
    private RequestHandler mReqHandler;
    /**
     * The list currently shown and cached; later pages are merged into it. It stays null until the
     * cache or network supplies one, which requestMoreApps checks before paging.
     */
    private QueryAppListResult mResult;
    /**
     * Separate listener for pull-down refresh, so its outcome always reaches onRefreshResult
     * whatever timer id comes back; both callbacks hop to the UI thread because they touch the
     * list and adapter.
     */
    private HttpResponseListener mRefreshListener = new HttpResponseListener() {

        public void onHttpRequestCompleted(final BaseResult result, int timerId)
        {
            mUIHandler.post(new Runnable() {

                public void run()
                {
                    onRefreshResult((QueryAppListResult)result);
                }
            });
        }

        public void onHttpRequestError(int errorCode, int timerId, String message)
        {
            mUIHandler.post(new Runnable() {

                public void run()
                {
                    onRefreshResult(null);
                }
            });
        }

    }
;
    /**
     * Blocks overlapping load-more requests; set in requestMoreApps and cleared on result, error,
     * timeout or cancel.
     */
    boolean mIsRequestMore;

    public GoodAppViewEntity(Context context, Application application, AnimationActivity animationactivity)
    {
        super(context, application, animationactivity);
        mIsRequestMore = false;
    }

    /**
     * Called from the confirm dialog's OK button; queues the app with the service, then toasts.
     */
    final void addDownloadTask(AppItem appitem)
    {
        KuRingManagerService.startDownloadApp(mContext, appitem);
        toast("\u8BE5\u5E94\u7528\u5DF2\u52A0\u5165\u4E0B\u8F7D\u961F\u5217");
    }

    /**
     * Ends the refresh animation even when no refresh request is pending.
     */
    private void cancelRefresh()
    {
        if(mRefreshHandler != null)
        {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
        mListView.onRefreshComplete();
    }

    private void cancelRequest()
    {
        if(mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    /**
     * Clears the in-flight flag first so a later pull-up can send a new page request.
     */
    private void cancelRequestMore()
    {
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        if(mMoreReqHandler != null)
        {
            mMoreReqHandler.cancel();
            mMoreReqHandler = null;
        }
    }

    /**
     * Needs mResult to be non-null; every caller assigns it just before.
     */
    private void initAdapter()
    {
        if(mAdapter != null)
            mAdapter.a();
        mAdapter = new a_2(mContext, mResult.getAppList(), this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Handles a later page; the timer is stopped with the negated id it was started with. On null
     * or a failed result only a toast shows and mResult keeps its pages. On success the whole
     * merged list is saved, and pull-up stays on only if this new page reports more.
     */
    final void onQueryMoreResult(QueryAppListResult result, int timerId)
    {
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        stopTimer(timerId);
        if(result == null)
        {
            toast(R.string.network_exception_retry_later, "GoodAppViewEntity::4");
        } else
        if(result.requestFailed())
        {
            toast(result.getReturnDesc());
        } else
        {
            mResult.mergeResult(result);
            mAdapter.notifyDataSetChanged();
            CacheForEverHelper.saveAppList(mResult);
            if(result.hasMore())
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            else
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Outcome of the full request sent by requestAppList. Null shows the failed-network image;
     * success replaces the list and stores a new refresh time; any other result only toasts and
     * leaves the list unchanged.
     */
    final void onQueryResult(QueryAppListResult result)
    {
        dismissWaitDialog();
        if(result == null)
        {
            showFailedNetworkImage(true);
        } else
        if(result.requestSuccess())
        {
            mResult = result;
            initAdapter();
            CacheForEverHelper.saveAppList(mResult);
            CacheForEverHelper.saveAppListRefreshTime(BaseBLIViewEntity.formatRefreshTime());
            if(result.hasMore())
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            else
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        {
            toast(result.getReturnDesc());
        }
    }

    /**
     * Outcome of a pull-down refresh, whose timer uses id 0. Both failure branches end the refresh
     * animation themselves; on success the list is replaced and the new refresh time is saved and
     * passed to mListView.a.
     */
    final void onRefreshResult(QueryAppListResult result)
    {
        stopTimer(0);
        if(result == null)
        {
            toast(R.string.network_exception_retry_later, "GoodAppViewEntity::3");
            mListView.onRefreshComplete();
        } else
        if(result.requestSuccess())
        {
            mResult = result;
            initAdapter();
            CacheForEverHelper.saveAppList(mResult);
            String refreshTime = BaseBLIViewEntity.formatRefreshTime();
            CacheForEverHelper.saveAppListRefreshTime(refreshTime);
            mListView.a(refreshTime);
            if(result.hasMore())
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            else
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        {
            toast(result.getReturnDesc());
            mListView.onRefreshComplete();
        }
    }

    /**
     * Always returns true. No page index or page id is set on this request, unlike
     * requestMoreApps. Replies go to mRefreshListener and the timer runs under id 0.
     */
    final boolean refreshApps()
    {
        com.iflytek.http.protocol.queryapplist.b request = new com.iflytek.http.protocol.queryapplist.b();
        String requestUrl = request.getPostContent();
        HttpResponseListener listener = mRefreshListener;
        Context context = mContext;
        mRefreshHandler = HttpRequestSender.send(request, listener, requestUrl, null);
        startTimer(0, 0);
        return true;
    }

    /**
     * Sends the full list request with this object as listener, hiding the failed-network image
     * first; cancelling the wait dialog calls onCancel, which cancels this request.
     */
    private void requestAppList()
    {
        showFailedNetworkImage(false);
        com.iflytek.http.protocol.queryapplist.b request = new com.iflytek.http.protocol.queryapplist.b();
        String requestUrl = request.getPostContent();
        Context context = mContext;
        mReqHandler = HttpRequestSender.send(request, this, requestUrl, null);
        showWaitDialog(0, true, request.getRequestTypeId());
    }

    /**
     * Returns false when nothing is loaded, the last page is reached, or a page request is already
     * out. Example: with mResult at page index 2, the request asks for page 3 under the same page
     * id.
     */
    final boolean requestMoreApps()
    {
        if(mResult == null || !mResult.hasMore() || mIsRequestMore)
        {
            return false;
        } else
        {
            mIsRequestMore = true;
            com.iflytek.http.protocol.queryapplist.b request = new com.iflytek.http.protocol.queryapplist.b();
            // a negated request id marks the "load more" request and its timer
            request.setRequestTypeId(-request.getRequestTypeId());
            request.setPageIndex(1 + mResult.getPageIndex());
            request.setPageId(mResult.getPageId());
            String requestUrl = request.getPostContent();
            Context context = mContext;
            mMoreReqHandler = HttpRequestSender.send(request, this, requestUrl, null);
            // The timer takes the negated id, so a timeout reaches the -163 branch of onTimeout.
            startTimer(request.getRequestTypeId(), 0);
            return true;
        }
    }

    /**
     * Shows either the failed-network image or the list, never both; tapping the image retries
     * through onClick.
     */
    private void showFailedNetworkImage(boolean show)
    {
        if(show)
        {
            mNetworkFailedIV.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        } else
        {
            mNetworkFailedIV.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            return;
        }
    }

    protected View createView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_refresh_listview, null);
        mListView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        mNetworkFailedIV = view.findViewById(R.id.empty_image);
        // Pull-down always refreshes. On pull-up, when requestMoreApps refuses and no page request
        // is running, the animation is ended through message 100 and a no-more toast shows; if a
        // request is running, its own callback ends the animation.
        mListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {

            public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase)
            {
                refreshApps();
            }

            public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase)
            {
                if(!requestMoreApps() && !mIsRequestMore)
                {
                    mUIHandler.obtainMessage(100).sendToTarget();
                    toastNoMore();
                }
            }

        }
);
        mNetworkFailedIV.setOnClickListener(this);
        ((ListView)mListView.getRefreshableView()).setFastScrollEnabled(false);
        return view;
    }

    /**
     * Shows the loading layout only when a page request was actually sent.
     */
    public void execute(boolean flag)
    {
        if(requestMoreApps())
            addLoadingLayout();
        else
            removeLoadingLayout();
    }

    public CharSequence getTitle()
    {
        return "\u7CBE\u5F69APP\u63A8\u8350";
    }

    protected void handleOtherUIMessage(Message message)
    {
        super.handleOtherUIMessage(message);
        // Message 100 ends the list's refresh animation; other codes are left to the superclass
        // call above.
        switch(message.what)
        {
        default:
            return;

        case 100:
            mListView.onRefreshComplete();
            break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    }

    /**
     * With a cache, the cached list and mode are shown at once with the saved refresh time, and
     * refreshApps then fetches a fresh list over it. Without a cache, the full request runs behind
     * a wait dialog.
     */
    protected void onAsyncAction()
    {
        super.onAsyncAction();
        mResult = CacheForEverHelper.loadAppList();
        if(mResult == null)
        {
            requestAppList();
        } else
        {
            boolean hasMore;
            String refreshTime;
            if(mResult.hasMore())
                hasMore = true;
            else
                hasMore = false;
            if(hasMore)
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            else
                mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
            refreshTime = CacheForEverHelper.loadAppListRefreshTime();
            initAdapter();
            mListView.setRefreshing(refreshTime);
            refreshApps();
        }
    }

    /**
     * Cancelling the wait dialog drops only the initial list request.
     */
    public void onCancel(DialogInterface dialoginterface)
    {
        cancelRequest();
    }

    public void onClick(View view)
    {
        if(view == mNetworkFailedIV)
            requestAppList();
    }

    /**
     * Does nothing unless downloads are allowed, the item is non-null and its link URL is
     * non-empty; otherwise a dialog asks for confirmation before addDownloadTask runs.
     */
    public void onClickAppItem(int position, final AppItem item)
    {
        if(DownloadUtil.canDownload(mContext) && item != null && !StringUtil.isEmpty(item.mLinkUrl))
        {
            ConfirmDialog dialog = new ConfirmDialog(mContext, item.mAppName, "\u662F\u5426\u786E\u5B9A\u4E0B\u8F7D\uFF1F", false);
            dialog.a(new com.iflytek.control.dialog.DialogClickListener() {

                public void onClickCancel()
                {
                }

                public void onClickOk()
                {
                    addDownloadTask(item);
                }

            }
);
            dialog.show();
        }
    }

    /**
     * Cancels all three request kinds so no late reply touches the list; the adapter gets the same
     * a() call as in initAdapter.
     */
    public void onDestroy()
    {
        cancelRefresh();
        cancelRequest();
        cancelRequestMore();
        if(mAdapter != null)
            mAdapter.a();
        super.onDestroy();
    }

    /**
     * A null result is treated as an error with code -1. Unknown timer ids are dropped; id 0 still
     * routes to onRefreshResult even though refreshes normally reply through mRefreshListener.
     */
    public void onHttpRequestCompleted(final BaseResult result, final int timerId)
    {
        if(result == null)
        {
            onHttpRequestError(-1, timerId, null);
            return;
        } else
        {
            mUIHandler.post(new Runnable() {

                public void run()
                {
                    switch(timerId)
                    {
                    case 163:
                        onQueryResult((QueryAppListResult)result);
                        break;

                    case -163:
                        onQueryMoreResult((QueryAppListResult)result, timerId);
                        break;

                    case 0:
                        onRefreshResult((QueryAppListResult)result);
                        break;

                    default:
                        break;
                    }
                }
            });
            return;
        }
    }

    /**
     * Per id: the initial request also dismisses the wait dialog and shows the failed-network
     * image, load-more clears its flag, and refresh ends the pull-down animation.
     */
    public void onHttpRequestError(int errorCode, final int timerId, String message)
    {
        mUIHandler.post(new Runnable() {

            public void run()
            {
                switch(timerId)
                {
                case 163:
                    cancelRequest();
                    dismissWaitDialog();
                    toast(R.string.network_exception_retry_later, "GoodAppViewEntity::1");
                    showFailedNetworkImage(true);
                    break;

                case -163:
                    cancelRequestMore();
                    toast(R.string.network_exception_retry_later, "GoodAppViewEntity::2");
                    break;

                case 0:
                    cancelRefresh();
                    customToast(R.string.network_exception_retry_later);
                    break;

                default:
                    break;
                }
            }
        });
    }

    // timer ids: 163 initial list request, -163 load more, 0 pull-down refresh
    public void onTimeout(j timer, int timerId)
    {
        // Same clean-up per id as onHttpRequestError but with a timeout message, and run directly
        // rather than posted to mUIHandler.
        switch(timerId)
        {
        case -163:
            cancelRequestMore();
            toast(R.string.network_timeout, "GoodAppViewEntity::2");
            break;

        case 0:
            cancelRefresh();
            customToast(R.string.network_timeout);
            break;

        case 163:
            cancelRequest();
            toast(R.string.network_timeout, "GoodAppViewEntity::1");
            showFailedNetworkImage(true);
            break;

        default:
            break;
        }
    }
}
