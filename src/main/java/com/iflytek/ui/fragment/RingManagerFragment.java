/*
 * Shows one account's rings in four pull-to-refresh lists hosted by a ViewPager: downloaded works,
 * works from MyRingWorkRequest, colour-ring history from QueryHistoryCRRequest, and liked works.
 * From these lists the user can play, download, like or remove entries. Each list is filled from
 * CacheForEverHelper when a non-empty entry exists; otherwise a query runs under a wait dialog,
 * pull-down re-fetches page one, and pull-up asks for the next page under a timer keyed by request
 * id. Responses are routed by request id or result type into on*Result methods. These replace the
 * tab's result, rebuild or update its adapter, write data and time back to the cache, and set the
 * pull mode from hasMore. Shared state includes the per-tab results and adapters, the playing
 * category and index, and mRemoveIndex, which removals set before sending and their handlers read.
 * createView must build the tab and pager arrays before onAsyncAction, page-change messages or any
 * result handler touches them.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.dialog.BindAccountDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.LikeResultDialog;
import com.iflytek.control.dialog.OnBindAccountListener;
import com.iflytek.control.dialog.OnConfirmDialogListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.WebDownloadListener;
import com.iflytek.http.WebMusicDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.http.protocol.delete.DeleteRequest;
import com.iflytek.http.protocol.deletedownloadwork.DeleteDownloadWorkRequest;
import com.iflytek.http.protocol.delring.DeleteRingRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydownloadworklist.DownloadWorkListRequest;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRRequest;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.querylikelist.LikeListRequest;
import com.iflytek.http.protocol.querymyringwork.MyRingWorkRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ThemeLoadCallback;
import com.iflytek.ui.helper.ThemeLoadListener;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingListener;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.RingWorkListener;
import com.iflytek.utility.BackgroundRequestListener;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.ConnectivityUtil;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * The fragment is itself the listener for tab and retry clicks, page changes, pull gestures, file
 * downloads, removal HTTP responses, theme loading and background like requests, so one instance
 * ties all four tabs together.
 */
public class RingManagerFragment extends BaseBLIVFragment implements OnPageChangeListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, DialogPlayListener, WebDownloadListener, HttpResponseListener, FreeSendThemeListener, ThemeLoadListener, BackgroundRequestListener {
    
    /*
     * ----------------------------- Message -----------------------------
     */
    
    private static final int ASYNC_MSG_DELAY = 100;
    
    /**
     * Codes for messages handled in handleMessage: a page change carries the new position in arg1
     * and is sent 100 ms after onPageSelected; a no-more message carries the tab index in arg1 and
     * ends that tab's pull-up.
     */
    private static final int HANDLE_PAGE_CHANGED_MESSAGE = 100001;
    private static final int HANDLE_NO_MORE_MESSAGE = 100002;
    
    /*
     * ----------------------------- Listener -----------------------------
     */
    private RingWorkListener mDownloadListener;
    /**
     * The RingWorkListener and ColorRingListener instances are built lazily by the matching
     * set*Adapter method on its first call and reused afterwards, so each tab keeps the same
     * listener even when its adapter gets new data.
     */
    private RingWorkListener mMakeListener;
    private ColorRingListener mCRListener2;
    private RingWorkListener mLoveListener;
    
    /*
     * ----------------------------- View -----------------------------
     */
    public static final int PROGRESS_STEP = 5;
    /**
     * Each index doubles as the ViewPager page position, the slot in every per-tab array below,
     * and the value kept in mCurrentPlayCategory; refreshTipsView switches on the literals 0 to 3,
     * which must stay equal to these.
     */
    private static final int INDEX_DOWNLOAD = 0;
    private static final int INDEX_MAKE = 1;
    private static final int INDEX_CR = 2;
    private static final int INDEX_LOVE = 3;
    
    /**
     * Every array has one slot per tab index and their length drives the loops in initTabs and
     * initViewPagers, so adding a tab means growing all of them together.
     */
    private View[] mRingTabs = new View[4];
    private TextView[] mRingText = new TextView[4];
    private View[] mRingImage = new View[4];
    private ViewPager mViewPager;
    private View[] mTabPagers = new View[4];
    private PullToRefreshListView[] mRefreshViewPagers = new PullToRefreshListView[4];
    /**
     * A stub slot is inflated at most once by showFailedImage and then set to null, after which
     * the matching mReqFailedImagePagers slot is non-null and is only shown or hidden.
     */
    private ViewStub[] mViewStubs = new ViewStub[4];
    private TextView[] mReqFailedImagePagers = new TextView[4];
    private View[] mEmptyLayouts = new View[4];
    private TextView[] mEmptyTexts = new TextView[4];
    private TextView[] mCreateTexts = new TextView[4];
    
    /**
     * Set to true when the make query or refresh returns a non-success result, and back to false
     * on a network failure or timeout; while true, a click on the make tab's retry or create view
     * does not query again.
     */
    private boolean mIsMakeEmpty = false;
    
    private View mBackView;
    
    private View mDownLoadTipView;
    private View mDiyTipView;
    private View mColorRingTipView;
    private View mEnjoyTipView;
    /**
     * Select which placeholder showFailedImage puts in place of a list: the network-failure retry
     * view, the empty-list text, or the login prompt that makes the empty layout clickable.
     */
    private static final int TYPE_NO_USERWORK_TIP = 0x02;
    private static final int TYPE_NETWORK_FAIL = 0x01;
    private static final int TYPE_SHOW_LOGIN = 0x03;
    
    
    /**
     * 设置本地铃声Dialog
     */
    SetLocalRingDialog mSetLocalRingDlg;
    
    /*
     * ----------------------------- Volley Request
     * -----------------------------
     */
    private RequestQueue mRequestQueue;
    /**
     * Shared by queryCR and removeCRItem: a QueryHistoryCRResult goes to onQueryCRResult and any
     * other result type to onRemoveCRResult, while a Volley error is reported as a failed history
     * query with a null result.
     */
    private ResponseListener mVolleyListener = new ResponseListener() {
        @Override
        public void onResponse(BaseResult response) {
            if (response instanceof QueryHistoryCRResult) {
                onQueryCRResult((QueryHistoryCRResult) response);
            }
            else
                onRemoveCRResult(response);
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            onQueryCRResult(null);
        }
    };
    
    /**
     * Used only by queryMoreCR; any result that is not a QueryHistoryCRResult, like any Volley
     * error, is passed on as null so onQueryMoreCRResult shows its retry toast.
     */
    private ResponseListener mGetMoreVolleyListener = new ResponseListener() {
        @Override
        public void onResponse(BaseResult response) {
            if (response instanceof QueryHistoryCRResult) {
                onQueryMoreCRResult((QueryHistoryCRResult) response);
            }
            else
                onQueryMoreCRResult(null);
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            onQueryMoreCRResult(null);
        }
    };
    
    /**
     * Used only by refreshCR; as with the load-more listener, a wrong result type or a Volley
     * error reaches onRefreshCRResult as null.
     */
    private ResponseListener mRefreshVolleyListener = new ResponseListener() {
        @Override
        public void onResponse(BaseResult response) {
            if (response instanceof QueryHistoryCRResult) {
                onRefreshCRResult((QueryHistoryCRResult) response);
            }
            else
                onRefreshCRResult(null);
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            onRefreshCRResult(null);
        }
    };
    
    /*
     * ----------------------------- Request -----------------------------
     */
    private RequestHandler mQueryDownloadHandler;
    /**
     * One handle per tab and per kind of request (first load, refresh, load more) so the cancel
     * helpers can stop exactly that request; the colour-ring tab has none because its requests
     * live in the Volley queue and are cancelled by tag.
     */
    private RequestHandler mQueryMakeHandler;
    private RequestHandler mQueryLoveHandler;
    private RequestHandler mRefreshDownloadHandler;
    private RequestHandler mRefreshMakeHandler;
    private RequestHandler mRefreshLoveHandler;
    private RequestHandler mMoreDownloadHandler;
    private RequestHandler mMoreMakeHandler;
    private RequestHandler mMoreLoveHandler;
    
    /**
     * Receives first-load responses for the download, make and love tabs; a null result is turned
     * into the error path so each handler only has to test its argument for null, and ids other
     * than 147, 131 and 132 are ignored.
     */
    private HttpResponseListener mQueryListener = new HttpResponseListener() {
        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
            if (result == null) {
                onHttpRequestError(-1, requestId, null);
                return;
            }
            
            // The handler call is queued on mHandler instead of running inside the network
            // callback, so adapters and list views are changed from the handler's thread.
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                    case 147:
                        onQueryDownloadResult((QueryUserActivityResult) result);
                        break;
                    case 131:
                        onQueryMakeResult((QueryUserActivityResult) result);
                        break;
                    case 132:
                        onQueryLoveResult((QueryUserActivityResult) result);
                        break;
                    }
                }
            });
        }
        
        @Override
        public void onHttpRequestError(int errorCode, final int requestId, String errMsg) {
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    
                    switch (requestId) {
                    case 147:
                        onQueryDownloadResult(null);
                        break;
                    case 131:
                        onQueryMakeResult(null);
                        break;
                    case 132:
                        onQueryLoveResult(null);
                        break;
                    }
                }
            });
        }
    };
    
    /**
     * Same routing as mQueryListener, but for next-page requests, so results land in the
     * onQueryMore* handlers that merge pages.
     */
    private HttpResponseListener mGetMoreListener = new HttpResponseListener() {
        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
            if (result == null) {
                onHttpRequestError(-1, requestId, null);
                return;
            }
            
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                    case 147:
                        onQueryMoreDownloadResult((QueryUserActivityResult) result);
                        break;
                    case 131:
                        onQueryMoreMakeResult((QueryUserActivityResult) result);
                        break;
                    case 132:
                        onQueryMoreLoveRingResult((QueryUserActivityResult) result);
                        break;
                    }
                }
            });
        }
        
        @Override
        public void onHttpRequestError(int errorCode, final int requestId, String errMsg) {
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                    case 147:
                        onQueryMoreDownloadResult(null);
                        break;
                    case 131:
                        onQueryMoreMakeResult(null);
                        break;
                    case 132:
                        onQueryMoreLoveRingResult(null);
                        break;
                    }
                }
            });
        }
    };
    
    /**
     * Same routing again for pull-down refreshes; the onRefresh* handlers replace the whole result
     * instead of merging.
     */
    private HttpResponseListener mRefreshListener = new HttpResponseListener() {
        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
            if (result == null) {
                onHttpRequestError(-1, requestId, null);
                return;
            }
            
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                    case 147:
                        onRefreshDownloadResult((QueryUserActivityResult) result);
                        break;
                    case 131:
                        onRefreshMakeResult((QueryUserActivityResult) result);
                        break;
                    case 132:
                        onRefreshLoveRingResult((QueryUserActivityResult) result);
                        break;
                    }
                }
            });
        }
        
        @Override
        public void onHttpRequestError(int errorCode, final int requestId, String errMsg) {
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                    case 147:
                        onRefreshDownloadResult(null);
                        break;
                    case 131:
                        onRefreshMakeResult(null);
                        break;
                    case 132:
                        onRefreshLoveRingResult(null);
                        break;
                    }
                }
            });
        }
    };
    
    /*
     * ----------------------------- Data -----------------------------
     */
    // 下载铃声
    QueryUserActivityResult mDownloadResult;
    /**
     * Created once by setDownloadAdapter around mDownloadResult's dym list; later loads call
     * setData on the same adapter, so listeners and scroll state survive a refresh.
     */
    RingWorkAdapter mDownloadAdapter;
    
    // 我的制作
    QueryUserActivityResult mMakeResult;
    RingWorkAdapter mMakeAdapter;
    
    // 彩铃列表
    private QueryHistoryCRResult mCRResult;
    /**
     * The only ColorRingAdapter here; closePlayAdapterExcept, notifyAllAdapters and the
     * colour-ring result handlers all reach it through this field.
     */
    ColorRingAdapter mCRAdapter2;
    
    // 我喜欢的
    QueryUserActivityResult mLoveResult;
    RingWorkAdapter mLoveAdapter;
    
    /**
     * Read only in onResume, where it is cleared; if it is set while the make tab is showing,
     * resume either queries (nothing cached) or refreshes (data present).
     */
    private boolean mNeedQueryMake = false;
    /**
     * Comes from the fragment arguments or, failing that, the logged-in config; createView throws
     * if both are missing, and its mId keys most requests and cache entries while getCaller keys
     * the colour-ring cache.
     */
    AccountInfo mAccount;
    /**
     * true when viewing the logged-in account; it selects work type "1" over "3" in make requests
     * and is passed twice to each RingWorkAdapter.
     */
    boolean mIsMe = true;

    BaseAdapter mDownloadingAdapter;
    
    /**
     * Built on the first successful like and reused with setLikeState afterwards; likeRingOk shows
     * it and message 100015 dismisses it about a second later.
     */
    private LikeResultDialog mLikeRingResultDlg;
    
    // 下载铃声
    WebMusicItem mMusicItem;
    /**
     * Holds the single running file download; stopDownload stops it and drops the reference, which
     * onDestroy relies on.
     */
    private WebMusicDownloader mWebDownload;
    
    /*
     * ----------------------------- Play Tag -----------------------------
     */
    int mCurrentPlayCategory = -1;
    int mCurrentOpenCategory = -1;
    
    /*
     * ----------------------------- Like Tag -----------------------------
     */
    static class EnjoyTag {
        /**
         * Pairs the item whose like state was flipped with the adapter that must redraw it; the
         * tag rides through the background request pool as extraObj and comes back to likeRingOk
         * or onSetOrCancelLikeFailed.
         */
        public FriendsDymInfo mInfo;
        public BaseAdapter mAdapter;
        
        public EnjoyTag(FriendsDymInfo info, BaseAdapter adapter) {
            mInfo = info;
            mAdapter = adapter;
        }
    }
    
    /**
     * Set in onResume when the app-level love tip is on, and cleared by checkLoveAndQuery after it
     * has rebuilt the love list from the current result.
     */
    boolean mIsLikeRefresh = false;
    /**
     * Replaced on every like click by replaceEnjoyTag, so a request still in flight keeps the tag
     * it was submitted with.
     */
    private EnjoyTag mEnjoyTag;
    /**
     * The like state before the toggle; likeRingOk passes its negation to the result dialog, so
     * the dialog reports the new state.
     */
    private boolean mIsEnjoy = false;
    
    /*
     * ----------------------------- Remove Tag -----------------------------
     */
    private FriendsDymInfo mRemoveInfo;
    /**
     * List position of the item being removed, written before the removal request is sent and read
     * by the result handlers to splice the list and shift the playing index; -1 means none, and
     * doRemoveCRItem resets it afterwards.
     */
    int mRemoveIndex = -1;
    
    /*
     * ----------------------------- Share Item Tag -----------------------------
     */
    FriendsDymInfo mShareDymInfo;
    RingResItem mShareRingItem;
    boolean mIsShareringPlaying = false;
    
    /*
     * ----------------------------- Download Item Tag -----------------------------
     */
    FriendsDymInfo mDownloadDymInfo;
    /**
     * startDownload expects exactly one of mDownloadDymInfo and this field to be non-null; every
     * onDownLoadClick shown sets the dym item and clears this one.
     */
    RingResItem mDownloadRingItem;
    
    /*
     * ----------------------------- Lifecycle -----------------------------
     */
    
    /**
     * 初始化参数
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Arguments may name another account and whether it is the user's own; without one the
        // logged-in account from the config is used, and mIsMe is forced to true because that
        // account is always the user's.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccount = (AccountInfo) bundle.getSerializable("account_info");
            mIsMe = bundle.getBoolean("isme", true);
        }
        if (mAccount == null) {
            mAccount = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
            mIsMe =true;
        }
        // Failing here is the only guard before every request and cache key below reads
        // mAccount.mId or getCaller.
        if (mAccount == null) {
            throw new NullPointerException("帐号信息不能为空");
        }
        
        // Inflated with no parent and attachToRoot false because the base class decides where the
        // returned root view goes.
        View rootView = inflater.inflate(R.layout.ring_manager, null, false);
        mBackView = rootView.findViewById(R.id.go_back);
        mBackView.setOnClickListener(this);
        
        // Tabs must be bound first, because setCurrentTab and refreshTipsView write to the tab
        // texts, images and tip views; refreshTipsView also needs mViewPager from initViewPagers
        // to clear the current tab's tip.
        initTabs(rootView);
        initViewPagers(rootView, inflater);
        
        // Only styles the download tab and logs the view; the pager already starts at page 0, and
        // because onPageSelected does not fire for that first page, the download data is loaded by
        // onAsyncAction instead.
        setCurrentTab(INDEX_DOWNLOAD);
        refreshTipsView();
        return rootView;
    }
    
    @Override
    protected void onHandleInitLogic() {
        super.onHandleInitLogic();
    }
    
    @Override
    protected int getAsyncDelay() {
        return ASYNC_MSG_DELAY;
    }
    
    /**
     * 填充其他tab数据
     */
    @Override
    protected void onAsyncAction() {
        
        // 显示缓存数据
        String userId = mAccount.mId;
        // Reads the cached download list and its refresh time under keys built from the user id,
        // for example "key_user_download_result_" followed by mId; an empty id, a missing entry or
        // a value of another type all leave the result null.
        QueryUserActivityResult cachedResult = null;
        if (!StringUtils.isEmpty(userId)) {
            Object cache = CacheForEverHelper.getCacheValue(String.format("key_user_download_result_%s", userId));
            if (cache != null && cache instanceof QueryUserActivityResult) {
                cachedResult = (QueryUserActivityResult) cache;
            }
        }
        mDownloadResult = cachedResult;
        
        String lastTime = null;
        if (!StringUtils.isEmpty(userId)) {
            Object cache = CacheForEverHelper.getCacheValue(String.format("key_user_download_time_%s", userId));
            if (cache != null && cache instanceof String) {
                lastTime = (String) cache;
            }
        }
        
        // An empty cached list counts as no data and is dropped, so a full query runs under the
        // wait dialog and checkDownloadAndQuery will also query if the tab is revisited before a
        // result arrives.
        if (mDownloadResult == null || mDownloadResult.isEmpty()) {
            mDownloadResult = null;
            queryUserDownload();
        }
        else {
            // The cached list is shown straight away together with the stored refresh time; no
            // network request is sent for the download tab in this branch.
            mRefreshViewPagers[INDEX_DOWNLOAD].setRefreshing(lastTime);
            setDownloadAdapter();
            // Mode.BOTH enables pull-up so onPullUpToRefresh can ask for the next page;
            // Mode.PULL_FROM_START leaves only pull-down refresh when the cached page says nothing
            // more exists.
            if (mDownloadResult.hasMore()) {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
            }
        }
    }
    
    /**
     * 取消请求
     */
    private void cancelQueryLoveRing() {
        // First loads are shown with a wait dialog rather than a timer, so cancelling one only
        // drops the handle; onCancel and onTimeout call this for request id 132.
        if (mQueryLoveHandler != null) {
            mQueryLoveHandler.cancel();
            mQueryLoveHandler = null;
        }
    }
    
    private void cancelRefreshLoveRing(String lastTime) {
        // Stops the refresh and the timer keyed 132, which the love load-more also uses; a
        // non-null time is handed to the list through a(), otherwise the pull animation is just
        // ended with onRefreshComplete.
        if (mRefreshLoveHandler != null) {
            mRefreshLoveHandler.cancel();
            mRefreshLoveHandler = null;
        }
        stopTimer(132);
        
        if (lastTime != null) {
            mRefreshViewPagers[INDEX_LOVE].a(lastTime);
        }
        
        else {
            mRefreshViewPagers[INDEX_LOVE].onRefreshComplete();
        }
    }
    
    private void cancelMoreLoveRing() {
        // Ends the love list's pull-up animation even when no request is in flight, which is why
        // the load-more result handlers call it on every outcome.
        if (mMoreLoveHandler != null) {
            mMoreLoveHandler.cancel();
            mMoreLoveHandler = null;
        }
        
        mRefreshViewPagers[INDEX_LOVE].onRefreshComplete();
        stopTimer(132);
    }
    
    
    private void cancelQueryDownload() {
        // Counterpart of cancelQueryLoveRing for the download tab's first load (request id 147).
        if (mQueryDownloadHandler != null) {
            mQueryDownloadHandler.cancel();
            mQueryDownloadHandler = null;
        }
    }
    
    private void cancelRefreshDownload() {
        cancelRefreshDownloadAux(null);
    }
    
    private void cancelRefreshDownloadAux(String lastTime) {
        // Same steps as cancelRefreshLoveRing for the download tab, with timer key 147;
        // cancelRefreshDownload passes null to end the refresh without a time.
        if (mRefreshDownloadHandler != null) {
            mRefreshDownloadHandler.cancel();
            mRefreshDownloadHandler = null;
        }
        stopTimer(147);
        if (lastTime != null) {
            mRefreshViewPagers[INDEX_DOWNLOAD].a(lastTime);
        }
        else {
            mRefreshViewPagers[INDEX_DOWNLOAD].onRefreshComplete();
        }
    }
    
    private void cancelMoreDownload() {
        // Ends the download list's pull-up and stops timer 147, shared with the download refresh.
        if (mMoreDownloadHandler != null) {
            mMoreDownloadHandler.cancel();
            mMoreDownloadHandler = null;
        }
        mRefreshViewPagers[INDEX_DOWNLOAD].onRefreshComplete();
        stopTimer(147);
    }
    
    
    private void cancelMake() {
        // Drops the make tab's first-load request (id 131); like the other first-load cancels, it
        // leaves the wait dialog to its caller.
        if (mQueryMakeHandler != null) {
            mQueryMakeHandler.cancel();
            mQueryMakeHandler = null;
        }
    }
    
    private void cancelRefreshMake(String lastTime) {
        // Make-tab version of the refresh cancel, with timer key 131.
        if (mRefreshMakeHandler != null) {
            mRefreshMakeHandler.cancel();
            mRefreshMakeHandler = null;
        }
        stopTimer(131);
        if (lastTime != null) {
            mRefreshViewPagers[INDEX_MAKE].a(lastTime);
        }
        else {
            mRefreshViewPagers[INDEX_MAKE].onRefreshComplete();
        }
    }
    
    
    private void cancelMoreMake() {
        // Make-tab version of the load-more cancel; it always ends the pull animation so a failed
        // or empty page cannot leave the footer spinning.
        if (mMoreMakeHandler != null) {
            mMoreMakeHandler.cancel();
            mMoreMakeHandler = null;
        }
        mRefreshViewPagers[INDEX_MAKE].onRefreshComplete();
        stopTimer(131);
    }
    
    
    private void cancelRefreshCR(String lastTime) {
        // Volley's cancelAll removes every queued request carrying tag 220, so this also drops a
        // colour-ring first query or load-more still queued; timer 137 is the one started by
        // refreshCR and queryMoreCR.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(220);
        }
        stopTimer(137);
        if (lastTime != null) {
            mRefreshViewPagers[INDEX_CR].a(lastTime);
        }
        else {
            mRefreshViewPagers[INDEX_CR].onRefreshComplete();
        }
    }
    
    private void cancelMoreCR() {
        // Same Volley tag and timer as cancelRefreshCR, so cancelling a colour-ring load-more also
        // cancels a refresh still queued.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(220);
        }
        stopTimer(137);
        mRefreshViewPagers[INDEX_CR].onRefreshComplete();
    }
    
    
    
    /**
     * Keeps a single expanded row across tabs: each listener's onOpenPosChanged calls this with
     * its own tab, and the listed RingWorkAdapters get open position -1; for INDEX_CR all three
     * RingWorkAdapters are reset.
     */
    final void closeAdapterExcept(int index) {
        switch (index) {
        case INDEX_DOWNLOAD:
            if (mMakeAdapter != null) {
                mMakeAdapter.setOpenPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setOpenPosition(-1);
            }
            break;
        case INDEX_MAKE:
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setOpenPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setOpenPosition(-1);
            }
            break;
        case INDEX_CR:
            if (mMakeAdapter != null) {
                mMakeAdapter.setOpenPosition(-1);
            }
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setOpenPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setOpenPosition(-1);
            }
            break;
        case INDEX_LOVE:
            if (mMakeAdapter != null) {
                mMakeAdapter.setOpenPosition(-1);
            }
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setOpenPosition(-1);
            }
            break;
        }
    }
    
    final void closePlayAdapterExcept(int index) {
        // Snapshots the notification manager's current item first, then clears the playing
        // position in every adapter other than the given tab's, so only one row across the four
        // lists shows as playing.
        mCurNotificationRingItem = PlayNotificationManager.getInstance().d;
        switch (index) {
        case INDEX_DOWNLOAD:
            if (mMakeAdapter != null) {
                mMakeAdapter.setPlayingPosition(-1);
            }
            if (mCRAdapter2 != null) {
                mCRAdapter2.setPlayingPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setPlayingPosition(-1);
            }
            break;
        case INDEX_MAKE:
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setPlayingPosition(-1);
            }
            if (mCRAdapter2 != null) {
                mCRAdapter2.setPlayingPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setPlayingPosition(-1);
            }
            break;
        case INDEX_CR:
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setPlayingPosition(-1);
            }
            if (mMakeAdapter != null) {
                mMakeAdapter.setPlayingPosition(-1);
            }
            if (mLoveAdapter != null) {
                mLoveAdapter.setPlayingPosition(-1);
            }
            break;
        case INDEX_LOVE:
            if (mDownloadAdapter != null) {
                mDownloadAdapter.setPlayingPosition(-1);
            }
            if (mMakeAdapter != null) {
                mMakeAdapter.setPlayingPosition(-1);
            }
            if (mCRAdapter2 != null) {
                mCRAdapter2.setPlayingPosition(-1);
            }
            break;
        }
    }
    
    /**
     * 取消请求
     */
    @Override
    protected void cancelAllRequest() {
        // Cancels first loads, then refreshes, then load-mores, then removals; the refresh and
        // load-more cancels also stop their timers and end any pull animation, so lists are not
        // left spinning after the base class cancels its own work.
        super.cancelAllRequest();
        
        cancelQueryDownload();
        cancelMake();
        cancelQueryCR();
        cancelQueryLoveRing();
        
        cancelRefreshDownload();
        cancelRefreshMake(null);
        cancelRefreshCR(null);
        cancelRefreshLoveRing(null);
        
        cancelMoreDownload();
        cancelMoreMake();
        cancelMoreCR();
        cancelMoreLoveRing();
        
        cancelRemove();
        cancelRemoveCR();
    }
    
    @Override
    public void onDestroy() {
        // Ends pending refreshes and load-mores, stops any file download, then stops the Volley
        // queue; the field is set to null so the query methods would build a fresh queue instead
        // of reusing a stopped one.
        super.onDestroy();
        cancelRefreshDownload();
        cancelRefreshMake(null);
        cancelRefreshCR(null);
        cancelRefreshLoveRing(null);
        
        cancelMoreDownload();
        cancelMoreMake();
        cancelMoreCR();
        cancelMoreLoveRing();
        
        stopDownload();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        
        stopPlayer2();
        setPlayNotifiExitSecPgFlag();
    }
    
    @Override
    public void onResume() {
        // When the app-level love tip is set, the love list is marked stale; it reloads at once
        // only if the love tab is showing, otherwise checkLoveAndQuery does it on the next page
        // change.
        super.onResume();
        
        if (mViewPager != null && MyApplication.getInstance().isLoveTip()) { // 我喜欢的列表更新
            mIsLikeRefresh = true;
            if (getCurrentTabIndex() == INDEX_LOVE) {
                checkLoveAndQuery();
            }
        }
        
        // With nothing loaded a full query runs under the wait dialog; with data already shown a
        // silent refresh keeps the list visible while it updates.
        if (mNeedQueryMake && getCurrentTabIndex() == INDEX_MAKE) {
            mNeedQueryMake = false;
            if (mMakeResult == null || mMakeResult.isEmpty()) {
                queryMake();
            } else {
                refreshMake();
            }
            
        }
        
        // Run after the reloads so the tab now on screen clears its own tip before the four tip
        // dots are redrawn.
        refreshTipsView();
        flowerCollectorPageStart();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns from the play detail screen: the state saved in mCurPlayDetailData
        // is restored, and when the player holds a different item, or none was tracked, the saved
        // index, category, dym and ring items are adopted.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                PlayState state = getPlayer().getPlayState();
                PlayableItem item = getPlayer().getPlayingItem();
                if (this.mCurPlayDetailData != null) {
                    RingMgPlayDetailData detailData = (RingMgPlayDetailData) this.mCurPlayDetailData;
                    mCurNotificationRingItem = detailData.mPlayNotiItem;
                    // The playing row is marked again only if playback is still running and the
                    // notification manager still reports the saved item; otherwise the saved
                    // indices are kept but no row is highlighted.
                    if (item != mCurPlayItem || mCurPlayItem == null) {
                        mCurPlayIndex = detailData.mCurPlayIndex;
                        mCurPlayCategory = detailData.mCurPlayCat;
                        mCurrentPlayCategory = detailData.mCurPlayCat;
                        mCurPlayDymInfo = detailData.mFdsDymInfo;
                        mCurPlayRingResItem = detailData.mPlayingResItem;
                        // The saved adapter is cast by its category: the colour-ring tab holds a
                        // ColorRingAdapter and every other tab a RingWorkAdapter, so the category
                        // and adapter must have been saved together.
                        if (state == PlayState.PLAYING
                                && PlayNotificationManager.getInstance().isCurrentItem(mCurNotificationRingItem)) {
                            mCurPlayItem = item;
                            if (detailData.mCurPlayCat == INDEX_CR) {
                                ColorRingAdapter curAdapter = (ColorRingAdapter) detailData.mCurPlayAdatper;
                                if (curAdapter != null) {
                                    curAdapter.setPlayingItem(item);
                                    curAdapter.setPlayingPosition(mCurPlayIndex);
                                    curAdapter.notifyDataSetChanged();
                                }
                            } else {
                                RingWorkAdapter curAdapter = (RingWorkAdapter) detailData.mCurPlayAdatper;
                                if (curAdapter != null) {
                                    curAdapter.setPlayingItem(item);
                                    curAdapter.setPlayingPosition(mCurPlayIndex);
                                    curAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Restores the notification's current item whatever branch ran above, so the
                    // notification matches the item taken from the detail data.
                    PlayNotificationManager.getInstance().setCurrentItem(mCurNotificationRingItem);
                }
            } else if (102 == requestCode && data != null && mSetLocalRingDlg != null) {
                // Request 102 returns a contact picked for the local-ring dialog; the ContactInfo
                // sits in a bundle extra, and the ring is set only when both the dialog and the
                // contact exist.
                ContactInfo contactInfo = (ContactInfo) data.getBundleExtra("extra_intent_name")
                        .getSerializable("extra_bundle_name");
                if (contactInfo != null) {
                    mSetLocalRingDlg.setContactInfo(contactInfo);
                    mSetLocalRingDlg.setContactRing();
                }
            }
        } else if (requestCode == 102 && resultCode == 1) {
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 初始化
     * 
     * -----------------------------
     */
    
    private void initTabs(View root) {
        
        // Each tab is made of three views (container, label and selection image), all filled into
        // the slot of the same tab index.
        mRingTabs[INDEX_DOWNLOAD] = root.findViewById(R.id.tab_download);
        mRingText[INDEX_DOWNLOAD] = (TextView) root.findViewById(R.id.tab_download_text);
        mRingImage[INDEX_DOWNLOAD] = root.findViewById(R.id.tab_download_image);
        
        mRingTabs[INDEX_MAKE] = root.findViewById(R.id.tab_make);
        mRingText[INDEX_MAKE] = (TextView) root.findViewById(R.id.tab_make_text);
        mRingImage[INDEX_MAKE] = root.findViewById(R.id.tab_make_image);
        
        mRingTabs[INDEX_CR] = root.findViewById(R.id.tab_cr);
        mRingText[INDEX_CR] = (TextView) root.findViewById(R.id.tab_cr_text);
        mRingImage[INDEX_CR] = root.findViewById(R.id.tab_cr_image);
        
        mRingTabs[INDEX_LOVE] = root.findViewById(R.id.tab_love);
        mRingText[INDEX_LOVE] = (TextView) root.findViewById(R.id.tab_love_text);
        mRingImage[INDEX_LOVE] = root.findViewById(R.id.tab_love_image);
        
        // 消息提示
        mDownLoadTipView = root.findViewById(R.id.tab_download_newmsg);
        // The four tip dots are shown or hidden only by refreshTipsView from the application's tip
        // flags.
        mDiyTipView = root.findViewById(R.id.tab_make_newmsg);
        mColorRingTipView = root.findViewById(R.id.tab_cr_newmsg);
        mEnjoyTipView = root.findViewById(R.id.tab_love_newmsg);
        
        // Each of the three views gets its tab index under the tab-view tag key, so onClick maps a
        // click on any of them to the tab; this key differs from the query-failed key, which keeps
        // tab clicks and retry clicks apart.
        for (int i = 0; i < mRingTabs.length; i++) {
            mRingTabs[i].setOnClickListener(this);
            mRingTabs[i].setTag(R.id.ring_manager_tabview_tag, i);
            mRingText[i].setOnClickListener(this);
            mRingText[i].setTag(R.id.ring_manager_tabview_tag, i);
            mRingImage[i].setOnClickListener(this);
            mRingImage[i].setTag(R.id.ring_manager_tabview_tag, i);
        }
    }
    
    private void initViewPagers(View root, LayoutInflater inflater) {
        // Every page is inflated from the same refresh_listview layout, and its child views are
        // looked up inside that page, so the per-tab slots never share views.
        mViewPager = (ViewPager) root.findViewById(R.id.src_pager);
        
        for (int i = 0; i < mRingTabs.length; i++) {
            mTabPagers[i] = inflater.inflate(R.layout.refresh_listview, null);
            mViewStubs[i] = (ViewStub) mTabPagers[i].findViewById(R.id.view_stub);
            mRefreshViewPagers[i] = (PullToRefreshListView) mTabPagers[i]
                    .findViewById(R.id.list_view);
            // Sets the list header's default size from 50 dp converted to pixels for the current
            // screen.
            mRefreshViewPagers[i].setHeaderDefaultSize(DisplayUtils.dipToPx(50.0F, mActivity));
            mEmptyLayouts[i] = mTabPagers[i].findViewById(R.id.empty_work_layout);
            mEmptyTexts[i] = (TextView) mTabPagers[i].findViewById(R.id.empty_tip_text);
            mCreateTexts[i] = (TextView) mTabPagers[i].findViewById(R.id.create_work_textview);
            
            ((ListView) mRefreshViewPagers[i].getRefreshableView()).setFastScrollEnabled(false);
            // One fragment-wide refresh listener serves all four lists; onPullDownToRefresh and
            // onPullUpToRefresh pick the tab from the pager's current item, not from the view
            // passed in.
            mRefreshViewPagers[i].setOnRefreshListener(this);
        }
        
        // Pages are handed over in index order, so pager position and tab index stay equal, which
        // getCurrentTabIndex and onPageSelected rely on.
        mViewPager.setAdapter(new MyPagerAdapter(mTabPagers));
        mViewPager.setOnPageChangeListener(this);
    }
    
    private void setCurrentTab(int index) {
        // Highlights the chosen tab's label and shows only its selection image, hiding the other
        // three with GONE.
        int selColor = getResources().getColor(R.color.ring_mannager_tab_sel);
        int norColor = getResources().getColor(R.color.ring_mannager_tab_nor);
        for (int i = 0; i < mRingText.length; i++) {
            if (i == index) {
                mRingText[i].setTextColor(selColor);
                mRingImage[i].setVisibility(View.VISIBLE);
            } else {
                mRingText[i].setTextColor(norColor);
                mRingImage[i].setVisibility(View.GONE);
            }
        }
        // Logs one event per tab view, with a code and a description that differ by tab.
        switch (index) {
        case INDEX_DOWNLOAD:
            EventLogger.getInstance().logEvent("7", null, "查看我下载的铃声");
            break;
        case INDEX_MAKE:
            EventLogger.getInstance().logEvent("4", null, "查看我创作的铃声");
            break;
        case INDEX_CR:
            EventLogger.getInstance().logEvent("5", null, "查看我设置的彩铃");
            break;
        case INDEX_LOVE:
            EventLogger.getInstance().logEvent("6", null, "查看我喜欢的铃声");
            break;
        }
        refreshTipsView();
    }
    
    public int getTabViewIndex(View view) {
        // Returns -1 for views without the tab tag, which onClick takes as "not a tab" and moves
        // on to the retry tag.
        Object tag = view.getTag(R.id.ring_manager_tabview_tag);
        if (tag != null && tag instanceof Integer) {
            return (Integer) tag;
        }
        
        return -1;
    }
    
    public int getFailedTabIndex(View view) {
        // Reads the index stored by showFailedImage on retry, create and login views; -1 means the
        // view is not one of them.
        Object tag = view.getTag(R.id.ring_manager_queryfailed_tag);
        if (tag != null && tag instanceof Integer) {
            return (Integer) tag;
        }
        return -1;
    }
    
    public int getCurrentTabIndex() {
        // Returns -1 while the pager does not exist, and the tab switches that use this value have
        // no case for -1, so they do nothing.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }
    
    /*
     * -----------------------------
     * 
     * 播放器处理
     * 
     * -----------------------------
     */
    
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int category, int index) {
        // The item is compared by reference together with the tab and row, so the same item opened
        // from another tab or at another row counts as a different item.
        return category == mCurrentPlayCategory && item1 == item2 && index == mCurPlayIndex;
    }
    
    /**
     * Tag that adapters pass to createPlayableItem and formatAudioCacheFileName to name a tab and
     * a row; both fields start at -1, and a negative category makes both methods return null.
     */
    static class RingItemLabel {
        public int mCategoryIndex = -1;
        public int mIndex = -1;
    }
    
    @Override
    protected PlayableItem createPlayableItem(Object tag, String playKey) {
        // Looks the row up in the tab's current result; the index must be valid in that list,
        // since List.get throws otherwise, and the lookup expects that tab's result to be loaded;
        // an unknown category falls through to null.
        PlayableItem ret = null;
        
        RingItemLabel label = (RingItemLabel) tag;
        if (label != null && label.mCategoryIndex >= 0) {
            FriendsDymInfo dymItem;
            RingResItem resItem;
            
            switch (label.mCategoryIndex) {
            case INDEX_DOWNLOAD:
                dymItem = mDownloadResult.getDymList().get(label.mIndex);
                ret = createPlayableItemByDym(dymItem, playKey);
                break;
            case INDEX_MAKE:
                dymItem = mMakeResult.getDymList().get(label.mIndex);
                ret = createPlayableItemByDym(dymItem, playKey);
                break;
            case INDEX_CR:
                resItem = mCRResult.mHistoryCRList.get(label.mIndex);
                ret = createPlayableItemByRingItem(resItem, playKey);
                break;
            case INDEX_LOVE:
                dymItem = mLoveResult.getDymList().get(label.mIndex);
                ret = createPlayableItemByDym(dymItem, playKey);
                break;
            }
        }
        
        return ret;
    }


    @Override
    protected String formatAudioCacheFileName(Object tag) {
        // Uses the same tab and row lookup as createPlayableItem: the colour-ring tab names the
        // cache file from its RingResItem, the others from the FriendsDymInfo.
        RingItemLabel label = (RingItemLabel) tag;
        String ret = null;
        
        if (label != null && label.mCategoryIndex >= 0) {
            FriendsDymInfo dymItem;
            RingResItem resItem;
            
            switch (label.mCategoryIndex) {
            case INDEX_DOWNLOAD:
                dymItem = mDownloadResult.getDymList().get(label.mIndex);
                ret = formatPlayCacheFileByDym(dymItem);
                break;
            case INDEX_MAKE:
                dymItem = mMakeResult.getDymList().get(label.mIndex);
                ret = formatPlayCacheFileByDym(dymItem);
                break;
            case INDEX_CR:
                resItem = mCRResult.mHistoryCRList.get(label.mIndex);
                ret = formatPlayCacheFileByRingItem(resItem);
                break;
            case INDEX_LOVE:
                dymItem = mLoveResult.getDymList().get(label.mIndex);
                ret = formatPlayCacheFileByDym(dymItem);
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * Play state handed to the play detail screen and read back in onActivityResult for request
     * 101; mCurPlayAdatper must be a ColorRingAdapter when mCurPlayCat is INDEX_CR and a
     * RingWorkAdapter otherwise.
     */
    class RingMgPlayDetailData extends PlayDetailData {
        public int mCurPlayIndex;
        public int mCurPlayCat;
        public FriendsDymInfo mFdsDymInfo;
        public RingResItem mPlayingResItem;
        public BaseAdapter mCurPlayAdatper;
        public com.iflytek.playnotification.NotificationRingItem mPlayNotiItem;
    }
    
    @Override
    protected void onPlayerStopped() {
        // All four adapters are redrawn after the base class updates its state, so every list
        // drops or gains its playing marker at once.
        super.onPlayerStopped();
        notifyAllAdapters();
    }
    
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        notifyAllAdapters();
    }
    
    @Override
    protected void onPlayerError(String errMsg) {
        // On error every adapter's playing position is cleared; no redraw is requested here.
        super.onPlayerError(errMsg);
        notifyAllAdapterError();
    }
    
    /**
     * Redraws each adapter that exists; tabs never opened still have null adapters and are
     * skipped.
     */
    final void notifyAllAdapters() {
        if (mDownloadAdapter != null) {
            mDownloadAdapter.notifyDataSetChanged();
        }
        
        if (mMakeAdapter != null) {
            mMakeAdapter.notifyDataSetChanged();
        }
        
        if (mCRAdapter2 != null) {
            mCRAdapter2.notifyDataSetChanged();
        }
        
        if (mLoveAdapter != null) {
            mLoveAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Clears the playing row in each adapter that exists, without notifying them.
     */
    private void notifyAllAdapterError() {
        if (mDownloadAdapter != null) {
            mDownloadAdapter.setPlayingPosition(-1);
        }
        
        if (mMakeAdapter != null) {
            mMakeAdapter.setPlayingPosition(-1);
        }
        
        if (mCRAdapter2 != null) {
            mCRAdapter2.setPlayingPosition(-1);
        }
        
        if (mLoveAdapter != null) {
            mLoveAdapter.setPlayingPosition(-1);
        }
    }
    
    @Override
    public void onDialogPlayStart() {
        // When a dialog starts its own playback, the three RingWorkAdapters clear their play
        // state; the colour-ring adapter is not touched.
        if (mDownloadAdapter != null) {
            mDownloadAdapter.clearPlayState();
        }
        if (mLoveAdapter != null) {
            mLoveAdapter.clearPlayState();
        }
        if (mMakeAdapter != null) {
            mMakeAdapter.clearPlayState();
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 水滴处理
     * 
     * -----------------------------
     */
    
    private void refreshTipsView() {
        // The tab on screen first clears its own application flag (love also resets the like
        // state), so the visible tab never shows a tip dot; the four dots are then set from the
        // flags.
        if (mViewPager != null) {
            switch (mViewPager.getCurrentItem()) {
            case 0:
                MyApplication.getInstance().setDownloadTip(false);
                break;
            case 1:
                MyApplication.getInstance().setMakeTip(false);
                break;
            case 2:
                MyApplication.getInstance().setColorRingTip(false);
                break;
            case 3:
                MyApplication.getInstance().resetLikeState();
                MyApplication.getInstance().setLoveTip(false);
                break;
            }
        }
        // Each dot mirrors one application flag, which other screens can set; a flag set while its
        // tab is visible is cleared again on the next call.
        if (MyApplication.getInstance().isDownloadTip()) {
            mDownLoadTipView.setVisibility(View.VISIBLE);
        } else {
            mDownLoadTipView.setVisibility(View.GONE);
        }
        if (MyApplication.getInstance().isMakeTip()) {
            mDiyTipView.setVisibility(View.VISIBLE);
        } else {
            mDiyTipView.setVisibility(View.GONE);
        }
        if (MyApplication.getInstance().isColorRingTip()) {
            mColorRingTipView.setVisibility(View.VISIBLE);
        } else {
            mColorRingTipView.setVisibility(View.GONE);
        }
        if (MyApplication.getInstance().isLoveTip()) {
            mEnjoyTipView.setVisibility(View.VISIBLE);
        } else {
            mEnjoyTipView.setVisibility(View.GONE);
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 投放主题
     * 
     * -----------------------------
     */
    
    /*
     * 请求的主题投放信息
     */
    private FreeSendThemeResult mSendThemeResult;
    /*
     * 主题请求工具类
     */
    private FreeSendThemeHelper mThemeRequestHelper;
    /*
     * 主题投放管理
     */
    private SendSongThemeManager mSendSongThemeManager;
    
    /*
     * 主题请求结果回调
     */
    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result) {
        // An existing wait dialog is reset and re-tagged with id 1101; otherwise a new one is
        // shown with a 30000 ms timeout under that id.
        if (mWaitDialog != null) {
            mWaitDialog.reset();
            mWaitDialog.setRequestId(1101);
        } else {
            showWaitDialog(true, 30000, 1101);
        }
        
        // result.mFreeSendThemeList must hold at least one theme, because only the first entry is
        // used and get(0) throws on an empty list.
        mSendThemeResult = result;
        // 固定获得一个主题
        FreeSendTheme theme = result.mFreeSendThemeList.get(0);
        // 调用主题投放管理类，下载主题背景图片
        mSendSongThemeManager = SendSongThemeManager.getInstance();
        // The shared theme manager is reset before the listener and theme are set, so state left
        // by an earlier theme does not mix with this one.
        mSendSongThemeManager.reset();
        mSendSongThemeManager.themeLoadListener = this;
        mSendSongThemeManager.setTheme(theme);
        mSendSongThemeManager.setThemeId(theme.mThemeId);
    }
    
    /*
     * 无更多
     */
    @Override
    public void onThemeNoMore() {
    }
    
    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
    }
    
    @Override
    public void notifySetColorRingAdapter() {
        if (mMakeAdapter != null) {
            mMakeAdapter.notifyDataSetChanged();
        }
        if (mDownloadAdapter != null) {
            mDownloadAdapter.notifyDataSetChanged();
        }
        if (mLoveAdapter != null) {
            mLoveAdapter.notifyDataSetChanged();
        }
        if (mCRAdapter2 != null) {
            mCRAdapter2.notifyDataSetChanged();
        }
    }
    
    /*
     * 主题请求错误处理
     */
    @Override
    public void onThemeRequestError(String requestId, final String desc) {
        // Error callbacks are moved onto the UI thread before closing the dialog and showing the
        // description as a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                notifySetColorRingAdapter();
                toast(desc);
            }
        });
    }
    
    /*
     * ----------------------------- 下载首页主题完成回调
     * -----------------------------
     */
    @Override
    public void onThemeLoadComplete(final ThemeLoadCallback callback) {
        // On success the dialog closes, the lists redraw, and the loaded callback is passed to
        // gotoSendSongActivity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                notifySetColorRingAdapter();
                gotoSendSongActivity(callback);
            }
        });
    }
    
    @Override
    public void onThemeLoadError(ThemeLoadCallback callback) {
        // A failed image load closes the wait dialog and redraws the lists without any message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                notifySetColorRingAdapter();
            }
        });
    }
    
    @Override
    public void onThemeLoadStart(ThemeLoadCallback callback) {
        AppLog.print("ringdev", "主题图片下载开始...");
    }
    
    @Override
    public void onThemeRequestStart(int requestId, boolean isForeground) {
        // Shows a wait dialog tagged with the caller's request id and a 30000 ms timeout.
        showWaitDialog(true, 30000, requestId);
    }
    
    private void gotoSendSongActivity(ThemeLoadCallback callback) {
    }
    
    
    @Override
    public void onTimeout(ControlDialog dlg, int requestId) {
        // Each request id names a tab; the tab's first load, refresh and load-more are all
        // cancelled, a timeout toast with its own tag is shown, and the network-failure view
        // appears only if that tab has no data yet.
        super.onTimeout(dlg, requestId);
        
        switch (requestId) {
        case 126:
            cancelRemoveCR();
            toast(R.string.network_timeout, "RingManagerFragment::5");
            break;
        case 131:
            cancelMake();
            cancelRefreshMake(null);
            cancelMoreMake();
            
            toast(R.string.network_timeout, "RingManagerFragment::2");
            // mIsMakeEmpty is cleared here so a tap on the failure view can query the make list
            // again.
            if (mMakeResult == null) {
                showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
                mIsMakeEmpty = false;
            }
            break;
        case 132:
            cancelQueryLoveRing();
            cancelRefreshLoveRing(null);
            cancelMoreLoveRing();
            
            toast(R.string.network_timeout, "RingManagerFragment::4");
            if (mLoveResult == null) {
                showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
            }
            break;
        case 137:
        case 220:
            cancelQueryCR();
            cancelRefreshCR(null);
            cancelMoreCR();
            
            toast(R.string.network_timeout, "RingManagerFragment::1");
            if (mCRResult == null) {
                showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
            }
            break;
        case 147:
            cancelQueryDownload();
            cancelRefreshDownload();
            cancelMoreDownload();
            
            toast(R.string.network_timeout, "RingManagerFragment::3");
            if (mDownloadResult == null) {
                showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
            }
            break;
        case 149:
            cancelRemove();
            
            toast(R.string.network_timeout, "RingManagerFragment::6");
            break;
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing a wait dialog by hand cancels only the request the dialog was tagged with;
        // refreshes and load-mores run on timers, not dialogs, so they are unaffected.
        super.onCancel(dialog);
        
        ControlDialog contDlg = (ControlDialog) dialog;
        int requestId = contDlg.getRequestId();
        switch (requestId) {
        case 126:
            cancelRemoveCR();
            break;
        case 131:
            cancelMake();
            break;
        case 132:
            cancelQueryLoveRing();
            break;
        case 137:
            cancelQueryCR();
            break;
        case 147:
            cancelQueryDownload();
            break;
        case 149:
            cancelRemove();
            break;
        }
    }
    
    private void onClickTab(int index) {
        // Changing the pager's page fires onPageSelected, which styles the tab and queues the
        // load; a tap on the current tab does nothing.
        if (index != getCurrentTabIndex()) {
            mViewPager.setCurrentItem(index);
        }
        
    }
    
    @Override
    public void onClick(View view) {
        // Checks run in this order: a tab tag switches page, a query-failed tag retries that tab's
        // first load, and only an untagged back view finishes the activity.
        int index = getTabViewIndex(view);
        if (index >= 0) {
            onClickTab(index);
            return;
        }
        
        index = getFailedTabIndex(view);
        if (index >= 0) {
            switch (index) {
            case INDEX_DOWNLOAD:
                queryUserDownload();
                break;
            case INDEX_MAKE:
                // The make tab's create view carries the same query-failed tag, so a click on it
                // queries again only while the list is not known to be empty.
                if (!mIsMakeEmpty) {
                    queryMake();
                }
                break;
            case INDEX_CR:
                queryCR();
                break;
            case INDEX_LOVE:
                queryLoveRing();
                break;
            }
            return;
        }
        
        else if (view == mBackView) {
            mActivity.finish();
        }
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        AppLog.print("ViewPager", "滚动状态：" + state);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // The load is delayed by 100 ms through mHandler with the position in arg1, while the tab
        // styling is applied at once.
        Message msg = mHandler.obtainMessage(HANDLE_PAGE_CHANGED_MESSAGE, position, 0);
        mHandler.sendMessageDelayed(msg, 100L);
        setCurrentTab(position);
    }
    
    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestId) {
        // Receives removal responses for requests sent with this fragment as listener; a null
        // result goes through the error path so each removal handler only has to test for null.
        if (result == null) {
            onHttpRequestError(-1, requestId, null);
            return;
        }
        
        // The posted task picks the removal handler from the request id, as the comment inside
        // explains.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                // Removal results go to the tab whose request they answer: a removed download
                // (149) to the download tab, a deleted work (168) to the make tab, and an unlike
                // to the love tab, whichever tab is on screen when the posted task runs.
                switch (requestId == 149 ? INDEX_DOWNLOAD : requestId == 168 ? INDEX_MAKE : INDEX_LOVE) {
                case INDEX_DOWNLOAD:
                    onRemoveDownloadResult(result);
                    break;
                case INDEX_MAKE:
                    onRemoveMakeResult(result);
                    break;
                case INDEX_LOVE:
                    onRemoveLoveResult(result);
                    break;
                }
            }
        });
    }
    
    @Override
    public void onHttpRequestError(int errorCode, int requestId, String errMsg) {
        // Every removal handler receives null here and shows its retry toast; the error code and
        // message are not used.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                switch (requestId == 149 ? INDEX_DOWNLOAD : requestId == 168 ? INDEX_MAKE : INDEX_LOVE) {
                case INDEX_DOWNLOAD:
                    onRemoveDownloadResult(null);
                    break;
                case INDEX_MAKE:
                    onRemoveMakeResult(null);
                    break;
                case INDEX_LOVE:
                    onRemoveLoveResult(null);
                    break;
                }
            }
        });
    }
    
    @Override
    protected void handleMessage(Message msg) {
        // Besides page changes and no-more, 100010 is the delayed success of a like request
        // carrying its EnjoyTag, and 100015 is the delayed dismissal of the like-result dialog.
        super.handleMessage(msg);
        
        switch (msg.what) {
        case HANDLE_PAGE_CHANGED_MESSAGE:
            onPageChanged(msg.arg1);
            break;
        case HANDLE_NO_MORE_MESSAGE:
            int type = msg.arg1;
            // arg1 is the tab index sent by onPullUpToRefresh; ending the refresh hides the
            // pull-up footer before the toast is shown.
            mRefreshViewPagers[type].onRefreshComplete();
            toast(R.string.toast_no_more);
            break;
        // Sent by likeRingOk one second after showing the dialog; the dialog may already be gone,
        // hence the showing check.
        case 100015:
            if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                mLikeRingResultDlg.dismiss();
            }
            break;
        // Sent by onBackgroundPoolRequestCompleted one second after a successful like request,
        // carrying the EnjoyTag as msg.obj.
        case 100010:
            likeRingOk(msg.obj);
            break;
        }
    }
    
    private void onPageChanged(int index) {
        // Loads the tab's data if it is missing and clears the application's new-item flag for it;
        // the colour-ring tab has no flag to clear.
        switch (index) {
        case INDEX_DOWNLOAD:
            checkDownloadAndQuery();
            MyApplication.getInstance().clearNewFlag("downwork");
            break;
        case INDEX_MAKE:
            checkMakeAndQuery();
            MyApplication.getInstance().clearNewFlag("userwork");
            break;
        case INDEX_CR:
            checkCRAndQuery();
            break;
        case INDEX_LOVE:
            checkLoveAndQuery();
            MyApplication.getInstance().clearNewFlag("lovework");
            break;
        }
    }
    
    private void checkDownloadAndQuery() {
        // The download cache is read once in onAsyncAction, so here only a missing result triggers
        // a network query.
        if (mDownloadResult == null) {
            queryUserDownload();
        }
    }
    
    private void checkMakeAndQuery() {
        // Tries the make cache for the account id first; an empty cached result counts as missing,
        // and cached data is shown with its saved refresh time and a pull mode from hasMore.
        if (mMakeResult == null) {
            mMakeResult = CacheForEverHelper.getMakeResult(mAccount.mId);
            if (mMakeResult == null || mMakeResult.isEmpty()) {
                mMakeResult = null;
                queryMake();
            }
            else {
                if (mMakeResult.hasMore()) {
                    mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
                }
                else {
                    mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
                }
                String lastTime = CacheForEverHelper.getMakeTime(mAccount.mId);
                mRefreshViewPagers[INDEX_MAKE].setRefreshing(lastTime);
                setMakeAdapter();
            }
        }
    }
    
    private void checkCRAndQuery() {
        // The colour-ring cache is keyed by the caller number, not by the user id; with an empty
        // caller no cache is read and queryCR opens the bind dialog instead.
        if (mCRResult == null) {
            String caller = mAccount.getCaller();
            Object cache = null;
            if (!StringUtils.isEmpty(caller)) {
                cache = CacheForEverHelper.getCacheValue(String.format("key_user_cr_result_%s", caller));
                if (cache != null && cache instanceof QueryHistoryCRResult) {
                    mCRResult = (QueryHistoryCRResult) cache;
                }
            }
            
            if (mCRResult == null || mCRResult.isEmpty()) {
                mCRResult = null;
                queryCR();
            }
            else {
                if (mCRResult.hasMore()) {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
                }
                else {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
                }
                
                setCRAdapter();
                
                String lastTime = null;
                String userId = mAccount.getCaller();
                if (!StringUtils.isEmpty(userId)) {
                    cache = CacheForEverHelper.getCacheValue(String.format("key_user_cr_time_%s", userId));
                    if (cache != null && cache instanceof String) {
                        lastTime = (String) cache;
                    }
                }
                
                mRefreshViewPagers[INDEX_CR].setRefreshing(lastTime);
            }
        }
        
    }
    
    private void checkLoveAndQuery() {
        // Loads the love list from cache or network the first time; once loaded, it acts only when
        // onResume has flagged the list as stale.
        if (mLoveResult == null) {
            mLoveResult = CacheForEverHelper.getLoveResult(mAccount.mId);
            if (mLoveResult == null || mLoveResult.isEmpty()) {
                mLoveResult = null;
                queryLoveRing();
            }
            else {
                if (mLoveResult.hasMore()) {
                    mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
                }
                else {
                    mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
                }
                setLoveRingAdapter();
                
                String lastTime = CacheForEverHelper.getLoveTime(mAccount.mId);
                mRefreshViewPagers[INDEX_LOVE].setRefreshing(lastTime);
            }
        }
        else {
            // The adapter is rebuilt from the result already held; if the list is in its
            // refreshing state a love refresh is also sent, otherwise only the saved refresh time
            // is passed to the list.
            if(mIsLikeRefresh){
                setLoveRingAdapter();
                mIsLikeRefresh = false;
                String lastTime = CacheForEverHelper.getLoveTime(mAccount.mId);
                if(mRefreshViewPagers[INDEX_LOVE].isRefreshing()){
                    mRefreshViewPagers[INDEX_LOVE].setRefreshing(lastTime);
                    refreshLoveRing();
                } else {
                    mRefreshViewPagers[INDEX_LOVE].setRefreshing(lastTime);
                }
            }
        }
    }
    
    /*
     * -----------------------------
     * 
     * 回调处理
     * 
     * -----------------------------
     */
    
    final void startDownload() {
        // Does nothing unless one download source is set; when both are set the url stays null and
        // the method returns below.
        if(mDownloadDymInfo != null || mDownloadRingItem != null) {
            String downLoadUrl;
            String title = null;
            
            // The url and the file name both come from the selected item; the name is derived from
            // the url as well as the item.
            if(mDownloadDymInfo != null && mDownloadRingItem == null) {
                downLoadUrl = getDownloadUrl(mDownloadDymInfo);
                title = getRingTitle(mDownloadDymInfo, downLoadUrl);
            } else if(mDownloadDymInfo == null && mDownloadRingItem != null){
                downLoadUrl = getDownloadUrl(mDownloadRingItem);
                title = getRingTitle(mDownloadRingItem, downLoadUrl);
            } else {
                downLoadUrl = null;
            }
          
            
            // An empty url or title stops the download before any downloader or directory work.
            if(StringUtils.isEmpty(downLoadUrl) || StringUtils.isEmpty(title)) {
                return;
            }
            
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(downLoadUrl);
            mMusicItem.setFileName(title);
            CacheManager.prepare();
            mWebDownload = new WebMusicDownloader(mMusicItem, mActivity,
                    CacheManager.getRingDirectory());
            mWebDownload.setListener(this);
            mWebDownload.start();
            // Resets the count of progress updates for the new download; onProgress increments it.
            mProgressTick = 0;
        }
    }
    
    final void stopDownload() {
        // Stops and drops the running download; calling it with no download running is harmless.
        if (mWebDownload != null) {
            mWebDownload.stop();
            mWebDownload = null;
        }
    }
    
    private void replaceEnjoyTag(FriendsDymInfo info, BaseAdapter adapter) {
        // A new tag is made for every like click, so a reply for an earlier click still carries
        // its own item and adapter.
        mEnjoyTag = new EnjoyTag(info, adapter);
    }
    
    @Override
    public void onClickNotificationPlay() {
        // The notification's category string selects which list toggles playback: "download",
        // "make" and "like" toggle the stored dym item, "colorring" toggles the stored ring item.
        if (mCurNotificationRingItem != null) {
            if ("download".equals(mCurNotificationRingItem.category)) {
                if (mDownloadListener != null)
                    mDownloadAdapter.togglePlayOf(mCurPlayDymInfo);
            }
            else if ("make".equals(mCurNotificationRingItem.category)) {
                if (mMakeListener != null)
                    mMakeAdapter.togglePlayOf(mCurPlayDymInfo);
            }
            else if ("like".equals(mCurNotificationRingItem.category)) {
                if (mLoveListener != null)
                    mLoveAdapter.togglePlayOf(mCurPlayDymInfo);
            }
            else if ("colorring".equals(mCurNotificationRingItem.category)) {
                if (mCRListener2 != null)
                    mCRAdapter2.togglePlayOf(mCurPlayRingResItem);
            }
        }
    }
    
    /*
     * -----------------------------
     * 
     * 数据处理
     * 
     * -----------------------------
     */
    
    /*
     * ----------------------------- 下载铃声进度
     * -----------------------------
     */
    @Override
    public void onDownloadStarted(WebMusicItem item) {
        // A pending timer that would show the waiting dialog is cancelled, then the dialog is
        // enabled and shown at once at 0 percent.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mShowWaitingDlgTimer != null) {
                    mShowWaitingDlgTimer.cancel();
                    mShowWaitingDlgTimer = null;
                }
                enableWaitingDialog();
                if (mWaitingDlg != null)
                    mWaitingDlg.showDialog(0);
            }
        });
    }
    
    @Override
    public void onProgress(WebMusicItem item) {
        // Null items are ignored; the sizes are read on the callback's thread, and the dialog
        // update is queued on mHandler.
        if (item == null)
            return;
        
        if (mHandler != null) {
            // Reading both sizes before posting means the queued task works with values fixed at
            // this moment.
            final int current = item.getCurrentDownloadingSize();
            final int total = item.getFileLength();
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    if (mWaitingDlg != null) {
                        int progress = 0;
                        // Percent is current times 100 over total in float, truncated to int: for
                        // example 300 of 1200 bytes gives 25; with an unknown or zero length,
                        // progress stays 0 and no division happens.
                        if (total > 0) {
                            ++mProgressTick;
                            progress = (int) ((current * 100f / total));
                        }
                        mWaitingDlg.setCancelable(true);
                        mWaitingDlg.setCancelableBackground(true);
                        mWaitingDlg.setMessage("LINGSHENG_ID", progress, true);
                    }
                }
            });
        }
    }
    
    @Override
    public void onProgressMax() {
    }
    
    @Override
    public void onError(final boolean isSdcardError) {
        // If no show-timer is pending, the dialog may be on screen and is dismissed; if one is
        // pending, cancelling it means the dialog never appears; the toast then names an SD card
        // problem or a general failure.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mShowWaitingDlgTimer == null) {
                    if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                        mWaitingDlg.dismiss();
                    }
                } else {
                    mShowWaitingDlgTimer.cancel();
                    mShowWaitingDlgTimer = null;
                }
                
                if (isSdcardError) {
                    toast("没有SD卡或无SD卡空间");
                } else {
                    toast(getResources().getString(R.string.toast_sync_ringing_failed));
                }
            }
        });
    }
    
    @Override
    public void onSdcardSpaceError() {
        // Closes or prevents the waiting dialog in the same way as onError, without any message.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mShowWaitingDlgTimer == null) {
                    if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                        mWaitingDlg.dismiss();
                    }
                } else {
                    mShowWaitingDlgTimer.cancel();
                    mShowWaitingDlgTimer = null;
                }
            }
        });
    }
    
    @Override
    public void onSdcardInvalid() {
        // Same dialog handling as onSdcardSpaceError, again without a message.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mShowWaitingDlgTimer == null) {
                    if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                        mWaitingDlg.dismiss();
                    }
                } else {
                    mShowWaitingDlgTimer.cancel();
                    mShowWaitingDlgTimer = null;
                }
            }
        });
    }
    
    @Override
    public void onDownloadCompleted() {
        // Closing the waiting dialog is queued before ShowSetLocalRingRunnable, so the
        // set-local-ring step follows the dialog handling in the queue.
        if (mHandler != null) {
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    if (mShowWaitingDlgTimer == null) {
                        if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                            mWaitingDlg.dismiss();
                        }
                    } else {
                        mShowWaitingDlgTimer.cancel();
                        mShowWaitingDlgTimer = null;
                    }
                }
            });
            // Nothing is queued when mHandler is null; in that case the set-local-ring step is
            // skipped as well.
            mHandler.postEvent(new ShowSetLocalRingRunnable(this));
        }
    }
    
    /*
     * ----------------------------- 下载铃声完成回调
     * -----------------------------
     */
    @Override
    protected void onDownloadRingring(final String url) {
        // After the usual dialog handling, the url reaches the set-local-ring dialog only if that
        // dialog is still showing; otherwise it is dropped.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mShowWaitingDlgTimer == null) {
                    if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
                        mWaitingDlg.dismiss();
                    }
                } else {
                    mShowWaitingDlgTimer.cancel();
                    mShowWaitingDlgTimer = null;
                }
                
                if (mSetLocalRingDlg != null && mSetLocalRingDlg.isShowing()) {
                    mSetLocalRingDlg.setRingurl_aac(url);
                    mSetLocalRingDlg.onDownloadRingOk();
                }
            }
        });
    }
    
    @SuppressWarnings("unused")
    private void shareRingItem(FriendsDymInfo friendsDymInfo) {
        if (friendsDymInfo != null && friendsDymInfo.mAuthor != null) {
            String thumbUrl = friendsDymInfo.mAuthor.mHeadPicUrl;
        }
    }
    
    private void shareRingItem(RingResItem ringItem) {
    }
    
    /*
     * ----------------------------- 收藏铃声回调，更新信息
     * -----------------------------
     */
    private void likeRingOk(final Object data) {
        // data is the EnjoyTag sent with message 100010; the dialog gets the negated pre-toggle
        // state, so it reports the state the user just chose.
        if (data != null) {
            if (mLikeRingResultDlg == null)
                mLikeRingResultDlg = new LikeResultDialog(mActivity, !mIsEnjoy);
            else
                mLikeRingResultDlg.setLikeState(!mIsEnjoy);
            
            mLikeRingResultDlg.show();
            // Schedules message 100015, which dismisses the dialog about a second after it
            // appears.
            mHandler.sendEmptyMessageDelayed(100015, 1000);
            
            EnjoyTag tag = (EnjoyTag) data;
            if (tag != null && tag.mAdapter != null) {
                tag.mAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * One handle is shared by the download, make and love removals, so starting a removal replaces
     * the handle of any earlier one.
     */
    RequestHandler mReqRemoveHandler = null;
    /**
     * Counts progress updates that had a known file length; startDownload sets it back to 0.
     */
    int mProgressTick = 0;
    
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int reason, final String url,
            Object extraObj) {
        // A null or failed result goes to the error path with the url argument as its description;
        // on success message 100010 carries extraObj and is sent after 1000 ms.
        if (result == null || result.requestFailed()) {
            onBackgroundPoolRequestError(-1, reason, url, extraObj);
        }
        
        else {
            Message msg = mHandler.obtainMessage(100010, 0, 0, extraObj);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }
    
    @Override
    public void onBackgroundPoolRequestError(int requestId, int reason, final String desc,
            final Object extraObj) {
        // Only reason 133 is handled: the optimistic like change is undone on the UI thread with
        // the given description; other reasons are ignored.
        switch (reason) {
        case 133:
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSetOrCancelLikeFailed(desc, extraObj);
                }
            });
            break;
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 重新刷新列表
     * 
     * -----------------------------
     */
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The tab comes from the pager's current page, so a pull always refreshes the visible
        // list.
        switch (getCurrentTabIndex()) {
        case INDEX_DOWNLOAD:
            refreshUserDownload();
            break;
        case INDEX_MAKE:
            refreshMake();
            break;
        case INDEX_CR:
            refreshCR();
            break;
        case INDEX_LOVE:
            refreshLoveRing();
            break;
        }
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When a tab has no further page (or no result yet), a no-more message sent through
        // mHandler ends the footer and shows the toast.
        int index = getCurrentTabIndex();
        switch (index) {
        case INDEX_DOWNLOAD:
            if (!queryMoreDownload()) {
                mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, index, 0).sendToTarget();
            }
            break;
        case INDEX_MAKE:
            if (!queryMoreMake()) {
                mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, index, 0).sendToTarget();
            }
            break;
        case INDEX_CR:
            if (!queryMoreCR()) {
                mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, index, 0).sendToTarget();
            }
            break;
        case INDEX_LOVE:
            if (!queryMoreLoveRing()) {
                mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, index, 0).sendToTarget();
            }
            break;
        }
    }
    
    private void queryUserDownload() {
        // The list is made visible before the request, and the wait dialog is tagged with the
        // request id so onCancel and onTimeout can find this request; "0" is passed as in every
        // first-page download request here.
        showFailedImage(false, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);
        DownloadWorkListRequest req = new DownloadWorkListRequest(mAccount.mId, "0");
        String url = req.getUrl();
        mQueryDownloadHandler = HttpRequestSender.send(req, mQueryListener, url, null);
        showWaitDialog(true, 0, req.getRequestId());
    }
    
    private void queryMake() {
        showFailedImage(false, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
        String userId = mAccount.mId;
        // "1" is used for the user's own account and "3" for another, and the same choice is
        // repeated in refreshMake and queryMoreMake.
        String type = mIsMe ? "1" : "3";
        
        MyRingWorkRequest req = new MyRingWorkRequest(userId, type, "0");
        String url = req.getUrl();
        mQueryMakeHandler = HttpRequestSender.send(req, mQueryListener, url, null);
        showWaitDialog(true, 0, req.getRequestId());
    }
    
    private void queryLoveRing() {
        showFailedImage(false, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
        String userId = mAccount.mId;
        
        LikeListRequest req = new LikeListRequest(userId, "1", "0");
        String url = req.getUrl();
        mQueryLoveHandler = HttpRequestSender.send(req, mQueryListener, url, null);
        showWaitDialog(true, 0, req.getRequestId());
    }
    
    private void refreshUserDownload() {
        // A refresh shows no wait dialog; a timer keyed by the request id lets onTimeout cancel it
        // like a first load, and the handle is kept for cancelRefreshDownloadAux.
        DownloadWorkListRequest req = new DownloadWorkListRequest(mAccount.mId, "0");
        String url = req.getUrl();
        mRefreshDownloadHandler = HttpRequestSender.send(req, mRefreshListener, url, null);
        startTimer(req.getRequestId(), 0);
    }
    
    private void refreshMake() {
        // Unlike the download and love refreshes, the make list is made visible first, which also
        // hides a failure view that may still be on screen.
        showFailedImage(false, INDEX_MAKE, TYPE_NETWORK_FAIL);
        String userId = mAccount.mId;
        String type = mIsMe ? "1" : "3";
        MyRingWorkRequest req = new MyRingWorkRequest(userId, type, "0");
        String url = req.getUrl();
        mRefreshMakeHandler = HttpRequestSender.send(req, mRefreshListener, url, null);
        startTimer(req.getRequestId(), 0);
    }
    
    private void refreshLoveRing() {
        // Love refresh: same request as queryLoveRing, but with mRefreshListener and a timer
        // instead of the wait dialog.
        String userId = mAccount.mId;
        LikeListRequest req = new LikeListRequest(userId, "1", "0");
        String url = req.getUrl();
        mRefreshLoveHandler = HttpRequestSender.send(req, mRefreshListener, url, null);
        startTimer(req.getRequestId(), 0);
    }
    
    private boolean queryMoreDownload() {
        // Sent only when a result exists and says more pages follow; it returns false otherwise,
        // which makes onPullUpToRefresh post the no-more message.
        boolean has = false;
        
        if (mDownloadResult != null && mDownloadResult.hasMore()) {
            DownloadWorkListRequest req = new DownloadWorkListRequest(mAccount.mId, "0");
            // The next page reuses the page id and asks for index plus one: with getPageIndex() at
            // 2 the request asks for page 3.
            req.setPageId(mDownloadResult.getPageId());
            req.setPageIndex(mDownloadResult.getPageIndex() + 1); // 翻页
            String url = req.getUrl();
            mMoreDownloadHandler = HttpRequestSender.send(req, mGetMoreListener, url, null);
            startTimer(req.getRequestId(), 0);
            has = true;
        }
        
        return has;
    }
    
    private boolean queryMoreMake() {
        // Same paging rule as queryMoreDownload, with the work type again chosen by mIsMe.
        boolean has = false;
        
        if (mMakeResult != null && mMakeResult.hasMore()) {
            String userId = mAccount.mId;
            String type = mIsMe ? "1" : "3";
            MyRingWorkRequest req = new MyRingWorkRequest(userId, type, "0");
            req.setPageId(mMakeResult.getPageId());
            req.setPageIndex(mMakeResult.getPageIndex() + 1);// 翻页
            String url = req.getUrl();
            mMoreMakeHandler = HttpRequestSender.send(req, mGetMoreListener, url, null);
            startTimer(req.getRequestId(), 0);
            has = true;
        }
        
        return has;
    }
    
    private boolean queryMoreLoveRing() {
        // Same paging rule for the love list; the like-list arguments match those of
        // queryLoveRing.
        boolean has = false;
        
        if (mLoveResult != null && mLoveResult.hasMore()) {
            String userId = mAccount.mId;
            LikeListRequest req = new LikeListRequest(userId, "1", "0");
            req.setPageId(mLoveResult.getPageId());
            req.setPageIndex(mLoveResult.getPageIndex() + 1); // 翻页
            String url = req.getUrl();
            mMoreLoveHandler = HttpRequestSender.send(req, mGetMoreListener, url, null);
            startTimer(req.getRequestId(), 0);
            has = true;
        }
        
        return has;
    }
    
    final void queryCR() {
        // Colour-ring queries need the caller number from the config; when it is null or empty the
        // bind dialog opens instead, and a successful bind calls queryCR again.
        ConfigInfo cfg = AppConfigHolder.getInstance().getConfigInfo();
        String caller = cfg.getCaller();
        if (caller == null || "".equalsIgnoreCase(caller)) {
            bindAccount();
        }
        else {
            QueryHistoryCRRequest req = new QueryHistoryCRRequest(caller);
            // The Volley queue is created on first use and shared by every colour-ring query,
            // refresh, load-more and removal.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mActivity);
            }
            
            mRequestQueue.add(RequestBuilder.build(req, mVolleyListener));
            showWaitDialog(true, 0, req.getRequestId());
        }
        
    }
    
    private void refreshCR() {
        // The refresh asks for the same first page as queryCR but hides the placeholders first and
        // uses a timer instead of the wait dialog.
        ConfigInfo cfg = AppConfigHolder.getInstance().getConfigInfo();
        String caller = cfg.getCaller();
        if (caller == null || "".equalsIgnoreCase(caller)) {
            bindAccount();
        }
        
        else {
            showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
            QueryHistoryCRRequest req = new QueryHistoryCRRequest(caller);
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mActivity);
            }
            
            mRequestQueue.add(RequestBuilder.build(req, mRefreshVolleyListener));
            startTimer(req.getRequestId(), 0);
        }
    }
    
    private boolean queryMoreCR() {
        // Returns true only after a request is queued; with more pages but no caller the bind
        // dialog opens and false is returned, so the no-more toast also appears.
        boolean has = false;
        
        if (mCRResult != null && mCRResult.hasMore()) {
            ConfigInfo cfg = AppConfigHolder.getInstance().getConfigInfo();
            String caller = cfg.getCaller();
            if (caller == null || "".equalsIgnoreCase(caller)) {
                // The bind dialog shown here does not request the next page after binding; a
                // successful bind runs queryCR for the first page.
                bindAccount();
            }
            else {
                QueryHistoryCRRequest req = new QueryHistoryCRRequest(caller);
                req.setPageId(mCRResult.getPageId());
                req.setPageIndex(mCRResult.getPageIndex() + 1);
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(mActivity);
                }
                mRequestQueue.add(RequestBuilder.build(req, mGetMoreVolleyListener));
                startTimer(req.getRequestId(), 0);
                has = true;
            }
        }
        
        return has;
    }
    
    private void bindAccount() {
        // Account type 1 is the default; it becomes 4 when the config supports SMS uplink for this
        // phone's number, and only then is the extra tip set on the dialog.
        int accountType = 1;
        
        String number = PhoneInfoMgr.getInstance(MyApplication.getInstance()).getPhoneNumber();
        ConfigInfo cfg = AppConfigHolder.getInstance().getConfigInfo();
        // The phone number is read through the application context, so no activity is needed for
        // the check.
        if (cfg.isSupportSMSUpLink(number)) {
            accountType = 4;
        }
        BindAccountDialog dlg = new BindAccountDialog(mActivity, accountType, null);
        dlg.setListener(new OnBindAccountListener() {
            @Override
            public void onSuccess(int bindType, String value) {
                onBindCallerSuccess();
            }
            
            @Override
            public void onFailure(int bindType, String errMsg) {
                toast(errMsg);
            }
        });
        
        if (accountType == 4) {
            dlg.setTip(getString(R.string.phone_login_changetype_normal_settip));
        }
        
        dlg.show();
    }
    
    private void onBindCallerSuccess() {
        // Binding has just supplied a caller number, so the colour-ring query can now be sent.
        queryCR();
    }
    
    /*
     * -----------------------------
     * 
     * 处理返回结果
     * 
     * -----------------------------
     */
    
    final void onQueryDownloadResult(QueryUserActivityResult result) {
        // One formatted time serves both the list label and the cache; a null result shows the
        // failure view only if nothing is on screen, so cached data is kept when the network
        // fails.
        dismissWaitDialog();
        
        final String userId = mAccount.mId;
        String lastTime = BaseBLIViewEntity.formatRefreshTime();
        
        if (result == null) {
            if (mDownloadResult == null || mDownloadResult.isEmpty()) {
                showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
            }
        }
        
        else if (result.requestSuccess()) {
            mDownloadResult = result;
            setDownloadAdapter();
            mRefreshViewPagers[INDEX_DOWNLOAD].setLastUpdatedLabel(lastTime);
            CacheForEverHelper.saveDownloadResult(userId, result);
            CacheForEverHelper.saveDownloadTime(userId, lastTime);
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            // The code is trimmed before comparing; only code 1613 writes the unsuccessful result
            // and time to the cache, and every non-success shows the empty-list placeholder.
            String code = result.getReturnCode().trim();
            if ("1613".equals(code)) {
                CacheForEverHelper.saveDownloadResult(userId, result);
                CacheForEverHelper.saveDownloadTime(userId, lastTime);
            }
            
            showFailedImage(true, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);
        }
    }
    
    final void onQueryMakeResult(QueryUserActivityResult result) {
        // Unlike the download handler, a null result shows the failure view even when a list is
        // already displayed.
        dismissWaitDialog();
        
        final String userId = mAccount.mId;
        String lastTime = BaseBLIViewEntity.formatRefreshTime();
        
        // mIsMakeEmpty is false after a network failure so a tap on the failure view retries the
        // query.
        if (result == null) {
            showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
            mIsMakeEmpty = false;
        }
        
        else if (result.requestSuccess()) {
            mMakeResult = result;
            setMakeAdapter();
            mRefreshViewPagers[INDEX_MAKE].setLastUpdatedLabel(lastTime);
            CacheForEverHelper.saveMakeResult(userId, result);
            CacheForEverHelper.saveMakeTime(userId, lastTime);
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            
            String code = result.getReturnCode().trim();
            // With code 1606 the result is cached but the field is cleared, so checkMakeAndQuery
            // reads the cache again on the next visit.
            if ("1606".equals(code)) {
                CacheForEverHelper.saveMakeResult(userId, result);
                CacheForEverHelper.saveMakeTime(userId, lastTime);
                mMakeResult = null;
            }
            showFailedImage(true, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
            // Every non-success sets mIsMakeEmpty, which makes onClick ignore taps on the make
            // tab's create view.
            mIsMakeEmpty = true;
        }
        
    }
    
    
    final void onQueryCRResult(QueryHistoryCRResult result) {
        // Null keeps existing data and shows the failure view only when nothing is loaded; a
        // success with code 200001 or an empty list clears the cached entry and shows the empty
        // placeholder.
        dismissWaitDialog();
        
        if (result == null) {
            if (mCRResult == null || mCRResult.isEmpty()) {
                showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
            }
        }
        
        else if (result.requestSuccess()) {
            
            // This test runs inside the success branch, so code 200001 can arrive together with
            // requestSuccess and is still shown as empty.
            if ("200001".equals(result.getReturnCode()) || result.isEmpty()) {
                if (mAccount != null) {
                    CacheForEverHelper.removeCRResult(mAccount.getCaller());
                }
                showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
            }
            
            else {
                showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
                mCRResult = result;
                setCRAdapter();
                String lastTime = BaseBLIViewEntity.formatRefreshTime();
                mRefreshViewPagers[INDEX_CR].setLastUpdatedLabel(lastTime);
                String culler = mAccount.getCaller();
                mRefreshViewPagers[INDEX_CR].onRefreshComplete();
                CacheForEverHelper.saveCRResult(culler, result);
                CacheForEverHelper.saveCRTime(culler, lastTime);
                if (result.hasMore()) {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
                }
                else {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
                }
            }
        }
        else {
            // A non-success result shows the empty-list placeholder whatever colour-ring data was
            // on screen.
            showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
        }
    }
    
    final void onQueryLoveResult(QueryUserActivityResult result) {
        // Same pattern as onQueryDownloadResult: a network failure keeps the existing data, a
        // success replaces and caches the list.
        dismissWaitDialog();
        if (result == null) {
            if (mLoveResult == null || mLoveResult.isEmpty()) {
                showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
            }
        }
        else if (result.requestSuccess()) {
            mLoveResult = result;
            setLoveRingAdapter();
            String userId = mAccount.mId;
            String lastTime = BaseBLIViewEntity.formatRefreshTime();
            mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
            CacheForEverHelper.saveLoveResult(userId, result);
            CacheForEverHelper.saveLoveTime(userId, lastTime);
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            String errCode = result.getReturnCode();
            // Only code 1604 clears the loaded list and caches the unsuccessful result with a new
            // time; every failure then shows the empty placeholder.
            if("1604".equals(errCode)) {
                mLoveResult = null;
                final String userId = mAccount.mId;
                String lastTime = BaseBLIViewEntity.formatRefreshTime();
                mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
                CacheForEverHelper.saveLoveResult(userId, result);
                CacheForEverHelper.saveLoveTime(userId, lastTime);
            }
            showFailedImage(true, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
        }
    }

    final void onQueryMoreDownloadResult(QueryUserActivityResult result) {
        // Null means a network failure: the pull-up ends and a retry toast appears, and the pages
        // already shown are kept.
        if (result == null) {
            cancelMoreDownload();
            toast(R.string.network_exception_retry_later, "RingManagerFragment::9");
        }
        
        else if (result.requestSuccess()) {
            // The new page is merged into the existing result, which was non-null when the request
            // was sent; merged pages are not written to the cache in this method.
            mDownloadResult.mergeInfo(result);
            mDownloadAdapter.notifyDataSetChanged();
            cancelMoreDownload();
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            cancelMoreDownload();
            toast(result.getReturnDesc());
        }
    }
    
    final void onQueryMoreMakeResult(QueryUserActivityResult result) {
        // Make-tab version of the load-more handler, with the same merge, mode and toast steps.
        if (result == null) {
            cancelMoreMake();
            toast(R.string.network_exception_retry_later, "RingManagerFragment::11");
        }
        
        else if (result.requestSuccess()) {
            mMakeResult.mergeInfo(result);
            mMakeAdapter.notifyDataSetChanged();
            cancelMoreMake();
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            cancelMoreMake();
            toast(result.getReturnDesc());
        }
    }
    
    final void onQueryMoreCRResult(QueryHistoryCRResult result) {
        // Colour-ring load-more follows the same steps, except as shown below when the held list
        // is already empty.
        if (result == null) {
            cancelMoreCR();
            toast(R.string.network_exception_retry_later, "RingManagerFragment::13");
        } else if (result.requestSuccess()) {
            // With an empty held list, the new page is not merged; only the mode changes, to
            // pull-down only.
            if (mCRResult.isEmpty()) {
                mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
            } else {
                mCRResult.mergeInfo(result);
                mCRAdapter2.notifyDataSetChanged();
                cancelMoreCR();
                if (result.hasMore()) {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
                } else {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
                }
            }
        } else {
            cancelMoreCR();
            toast(result.getReturnDesc());
        }
    }
    
    final void onQueryMoreLoveRingResult(QueryUserActivityResult result) {
        // Love-tab version of the load-more handler, with the same merge, mode and toast steps.
        if (result == null) {
            cancelMoreLoveRing();
            toast(R.string.network_exception_retry_later, "RingManagerFragment::14");
        }
        
        else if (result.requestSuccess()) {
            mLoveResult.mergeInfo(result);
            mLoveAdapter.notifyDataSetChanged();
            cancelMoreLoveRing();
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
            } else {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            cancelMoreLoveRing();
            toast(result.getReturnDesc());
        }
    }    
    
    final void onRefreshDownloadResult(QueryUserActivityResult result) {
        // A failed refresh keeps shown data and only toasts; with no data the failure view appears
        // instead, and the pull animation ends in both cases.
        final String userId = mAccount.mId;
        String lastTime = BaseBLIViewEntity.formatRefreshTime();
        
        if (result == null) {
            if (mDownloadResult == null || mDownloadResult.isEmpty()) {
                showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
            }
            else {
                toast(R.string.network_exception_retry_later, "RingManagerFragment::8");
            }
            cancelRefreshDownloadAux(null);
        }
        
        else if (result.requestSuccess()) {
            mDownloadResult = result;
            setDownloadAdapter();
            CacheForEverHelper.saveDownloadResult(userId, result);
            CacheForEverHelper.saveDownloadTime(userId, lastTime);
            cancelRefreshDownloadAux(lastTime);
            // A successful refresh replaces the list, so playback is stopped if the playing tab is
            // the one on screen, since its row index may now point elsewhere.
            if (mCurPlayCategory == getCurrentTabIndex()) {
                stopPlayer();
            }
            // A notification for a download item is flagged here because its list entry has just
            // been replaced.
            if (mCurNotificationRingItem != null && "download".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
            
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            
            // As in the first query, only code 1613 writes the result to the cache; the list is
            // then detached from its adapter.
            String code = result.getReturnCode().trim();
            if ("1613".equals(code)) {
                CacheForEverHelper.saveDownloadResult(userId, result);
                CacheForEverHelper.saveDownloadTime(userId, lastTime);
            }
            
            showFailedImage(true, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);
            cancelRefreshDownloadAux(null);
            // Detaching the adapter leaves mDownloadAdapter set, so the next setDownloadAdapter
            // only calls setData on it.
            mRefreshViewPagers[INDEX_DOWNLOAD].setAdapter(null);
            if (mCurNotificationRingItem != null && "download".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
        }
    }
    
    final void onRefreshMakeResult(QueryUserActivityResult result) {
        // Same flow as onRefreshDownloadResult for the make tab; success also hides any
        // placeholder left from an earlier failure.
        final String userId = mAccount.mId;
        String lastTime = BaseBLIViewEntity.formatRefreshTime();
        
        if (result == null) {
            if (mMakeResult == null || mMakeResult.isEmpty()) {
                showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
            }
            else {
                toast(R.string.network_exception_retry_later, "RingManagerFragment::10");
            }
            cancelRefreshMake(null);
        }
        
        else if (result.requestSuccess()) {
            // Called before the new data is bound, so the list is visible again when
            // setMakeAdapter runs.
            showFailedImage(false, INDEX_MAKE, TYPE_NETWORK_FAIL);
            mMakeResult = result;
            setMakeAdapter();
            cancelRefreshMake(lastTime);
            CacheForEverHelper.saveMakeResult(userId, result);
            CacheForEverHelper.saveMakeTime(userId, lastTime);
            if (mCurPlayCategory == getCurrentTabIndex()) {
                stopPlayer();
            }
            if (mCurNotificationRingItem != null && "make".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
            
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            // Code 1606 caches the result and clears the field; every non-success shows the empty
            // placeholder, marks the list empty and detaches the adapter.
            String code = result.getReturnCode().trim();
            if ("1606".equals(code)) {
                CacheForEverHelper.saveMakeResult(userId, result);
                CacheForEverHelper.saveMakeTime(userId, lastTime);
                mMakeResult = null;
            }
            showFailedImage(true, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
            cancelRefreshMake(null);
            mIsMakeEmpty = true;
            mRefreshViewPagers[INDEX_MAKE].setAdapter(null);
            if (mCurNotificationRingItem != null && "make".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
        }
    }
    
    final void onRefreshCRResult(QueryHistoryCRResult result) {
        // Cancelling first ends the pull animation and timer, then the failure view appears only
        // when no colour-ring data is loaded.
        if (result == null) {
            
            
            cancelRefreshCR(null);
            if (mCRResult == null || mCRResult.isEmpty()) {
                showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
            }
            else {
                toast(R.string.network_exception_retry_later, "RingManagerFragment::12");
            }
        }

        else if (result.requestSuccess()) {
            // As in the first query, code 200001 or an empty list clears the cached entry and
            // shows the empty placeholder, but leaves mCRResult as it was.
            if ("200001".equals(result.getReturnCode()) || result.isEmpty()) {
                cancelRefreshCR(null);
                if (mAccount != null) {
                    CacheForEverHelper.removeCRResult(mAccount.getCaller());
                }
                showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
            }

            else {
                showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
                mCRResult = result;
                setCRAdapter();
                String lastTime = BaseBLIViewEntity.formatRefreshTime();
                cancelRefreshCR(lastTime);
                String culler = mAccount.getCaller();
                CacheForEverHelper.saveCRResult(culler, result);
                CacheForEverHelper.saveCRTime(culler, lastTime);
                if (mCurPlayCategory == getCurrentTabIndex()) {
                    stopPlayer();
                }
                if (mCurNotificationRingItem != null && "colorring".equals(mCurNotificationRingItem.category)) {
                    setPlayNotifiExitSecPgFlag();
                }
                
                if (result.hasMore()) {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
                }
                else {
                    mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
                }
            }
        }
        else {
            String code = result.getReturnCode();
            // Only code 7034 clears the list and flags a colour-ring notification; any other
            // failure just ends the refresh.
            if ("7034".equals(code)) {
                showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
                mRefreshViewPagers[INDEX_CR].setAdapter(null);
                if (mCurNotificationRingItem != null && "colorring".equals(mCurNotificationRingItem.category)) {
                    setPlayNotifiExitSecPgFlag();
                }
            }
            cancelRefreshCR(null);
        }
    }
    
    final void onRefreshLoveRingResult(QueryUserActivityResult result) {
        // Love refresh handler; unlike the other tabs, any non-success result clears the list and
        // detaches the adapter.
        if (result == null) {
            cancelRefreshLoveRing(null);
            if (mLoveResult == null || mLoveResult.isEmpty()) {
                showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
            }
            else {
                toast(R.string.network_exception_retry_later, "RingManagerFragment::15");
            }
        }
        
        else if (result.requestSuccess()) {
            mLoveResult = result;
            setLoveRingAdapter();
            String userId = mAccount.mId;
            String lastTime = BaseBLIViewEntity.formatRefreshTime();
            cancelRefreshLoveRing(lastTime);
            CacheForEverHelper.saveLoveResult(userId, result);
            CacheForEverHelper.saveLoveTime(userId, lastTime);
            if (mCurPlayCategory == getCurrentTabIndex()) {
                stopPlayer();
            }
            
            if (mCurNotificationRingItem != null && "like".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
            
            if (result.hasMore()) {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
            }
            else {
                mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
            }
        }
        
        else {
            // The field is nulled along with detaching the adapter, so checkLoveAndQuery queries
            // again on the next visit.
            mLoveResult = null;
            mRefreshViewPagers[INDEX_LOVE].setAdapter(null);
            
            cancelRefreshLoveRing(null);
            showFailedImage(true, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
            if (mCurNotificationRingItem != null && "like".equals(mCurNotificationRingItem.category)) {
                setPlayNotifiExitSecPgFlag();
            }
        }
    }
    
    private void showFailedImage(boolean showFailed, int index, int type) {
        // showFailed true hides the list and shows one placeholder chosen by type; false shows the
        // list again and hides both placeholders.
        if (showFailed) {
            mRefreshViewPagers[index].setVisibility(View.GONE);
            switch (type) {
            case TYPE_NETWORK_FAIL:
                if (mReqFailedImagePagers[index] == null) {
                    // The failure view is inflated only on first use and gets the query-failed
                    // tag, so a tap on it retries that tab through onClick.
                    mReqFailedImagePagers[index] = (TextView) mViewStubs[index].inflate();
                    // A ViewStub can be inflated only once, so the slot is cleared and later calls
                    // reuse the inflated view.
                    mViewStubs[index] = null;
                    mReqFailedImagePagers[index].setOnClickListener(this);
                    mReqFailedImagePagers[index].setTag(R.id.ring_manager_queryfailed_tag, index);
                }
                mReqFailedImagePagers[index].setVisibility(View.VISIBLE);
                mEmptyLayouts[index].setVisibility(View.GONE);
                break;
            
            case TYPE_NO_USERWORK_TIP:
                // The network-failure view may exist from an earlier error and has to be hidden
                // before the empty text is shown.
                hideNetWorkFailedIcon(index);
                mEmptyLayouts[index].setVisibility(View.VISIBLE);
                mEmptyTexts[index].setVisibility(View.VISIBLE);
                switch (index) {
                case INDEX_DOWNLOAD:
                    mEmptyTexts[index].setText("你还没有下载设置过铃声");
                    mCreateTexts[index].setVisibility(View.GONE);
                    break;
                
                case INDEX_MAKE:
                    mEmptyTexts[index].setText("你还没有创作过铃声呢…");
                    mCreateTexts[index].setText("创作");
                    mCreateTexts[index].setOnClickListener(this);
                    mCreateTexts[index].setTag(R.id.ring_manager_queryfailed_tag, index);
                    // The make tab's create view is given text, a click handler and the
                    // query-failed tag, yet stays hidden like the create views of the other tabs.
                    mCreateTexts[index].setVisibility(View.GONE);
                    break;
                
                case INDEX_CR:
                    mEmptyTexts[index].setText("你还没有设置过彩铃呢");
                    mCreateTexts[index].setVisibility(View.GONE);
                    break;
                case INDEX_LOVE:
                    mEmptyTexts[index].setText("你收藏的铃声会在这里");
                    mCreateTexts[index].setVisibility(View.GONE);
                    break;
                }
                break;
            
            // The login prompt makes the whole empty layout clickable with the tab's tag, so a tap
            // goes through the same retry path in onClick.
            case TYPE_SHOW_LOGIN:
                hideNetWorkFailedIcon(index);
                mEmptyLayouts[index].setVisibility(View.VISIBLE);
                mEmptyLayouts[index].setOnClickListener(this);
                mEmptyLayouts[index].setTag(R.id.ring_manager_queryfailed_tag, index);
                mEmptyTexts[index].setVisibility(View.VISIBLE);
                mEmptyTexts[index].setText("登录后才能查看哦");
                mCreateTexts[index].setText("登录");
                mCreateTexts[index].setVisibility(View.VISIBLE);
                break;
            }
        }
        else {
            // Restores the list and hides the placeholders; the failure view stays inflated for
            // later use.
            mRefreshViewPagers[index].setVisibility(View.VISIBLE);
            hideNetWorkFailedIcon(index);
            mEmptyLayouts[index].setVisibility(View.GONE);
        }
    }
    
    private void hideNetWorkFailedIcon(int index) {
        // The slot is null until the first network failure inflates the view, so nothing is hidden
        // before then.
        if (mReqFailedImagePagers[index] != null) {
            mReqFailedImagePagers[index].setVisibility(View.GONE);
        }
    }
    
    final void onRemoveDownloadResult(BaseResult result) {
        // Local files are deleted first, while mRemoveIndex still points at the item that
        // doRemoveFile reads, and before the item leaves the list.
        dismissWaitDialog();
        
        if (result == null) {
            toast(R.string.network_exception_retry_later, "RingManagerFragment::17");
        }
        else if (result.requestSuccess()) {
            doRemoveFile();
            // The playing index is shifted to match the removal: playing 5 and removing 2 gives 4,
            // removing 5 stops playback and sets -1, and removing 7 leaves 5.
            if (mCurrentPlayCategory == INDEX_DOWNLOAD) {
                if (mRemoveIndex == mCurPlayIndex) { // 当前正在删除的正是播放的铃声
                    mCurPlayIndex = -1;
                    stopPlayer();
                    setPlayNotifiExitSecPgFlag();
                } else if (mCurPlayIndex > mRemoveIndex) {
                    mCurPlayIndex--;
                }
                mDownloadAdapter.setPlayingPosition(mCurPlayIndex);
            }
            // 关闭
            mDownloadAdapter.setOpenPosition(-1);
            
            // The bounds check skips the splice when the index is -1 or the list changed size in
            // the meantime; the total is lowered only together with the splice.
            if (mRemoveIndex >= 0 && mRemoveIndex < mDownloadResult.getDymList().size()) {
                mDownloadResult.getDymList().remove(mRemoveIndex);
                mDownloadResult.decreaseTotal();
            }
            mDownloadAdapter.notifyDataSetChanged();
            
            // 列表已空，重新查询
            if (mDownloadResult.isEmpty()) {
                queryUserDownload();
            }
        }
        else {
            toast("删除失败,请稍后重试");
        }
    }
    
    private void doRemoveFile() {
        // Both the plain audio url and the AAC url can name a downloaded file, so a file for each
        // is looked up and deleted.
        FriendsDymInfo dymInfo = mDownloadResult.getItem(mRemoveIndex);
        if (dymInfo != null) {
            removeFile(dymInfo, dymInfo.getAudioUrl());
            removeFile(dymInfo, dymInfo.getAACUrl());
        }
    }
    
    private void removeFile(FriendsDymInfo dymInfo, String rawAudioUrl) {
        // The path is the ring directory followed by the title from the url; a failed delete is
        // reported only when the SD card check also fails, and a missing file is ignored.
        String title = getRingTitle(dymInfo, rawAudioUrl);
        CacheManager.prepare();
        String dir = CacheManager.getRingDirectory();
        String path = dir + title;
        File f = new File(path);
        if (f.exists()) {
            
            // File.delete returns false instead of throwing, so its result must be checked here.
            if (!f.delete()) {
                if (!ConnectivityUtil.isSdcardOk(mActivity, false)) {
                    toast(R.string.del_file_failed_with_sd_busy);
                }
            }
        }
    }
    
    final void onRemoveMakeResult(BaseResult result) {
        // Make-tab removal: same play-index shifting and splice as the download tab, without
        // deleting local files.
        dismissWaitDialog();
        
        if (result == null) {
            toast(R.string.network_exception_retry_later, "RingManagerFragment::18");
        }
        else if (result.requestSuccess()) {
            if (mCurrentPlayCategory == INDEX_MAKE) {
                
                if (mRemoveIndex == mCurPlayIndex) { // 当前正在删除的正是播放的铃声
                    // 关闭
                    mCurPlayIndex = -1;
                    stopPlayer();
                    setPlayNotifiExitSecPgFlag();
                } else if (mCurPlayIndex > mRemoveIndex) {
                    mCurPlayIndex--;
                }
                mMakeAdapter.setPlayingPosition(mCurPlayIndex);
            }
            // 关闭
            mMakeAdapter.setOpenPosition(-1);
            
            if (mRemoveIndex >= 0 && mRemoveIndex < mMakeResult.getDymList().size()) {
                mMakeResult.getDymList().remove(mRemoveIndex);
                mMakeResult.decreaseTotal();
            }
            mMakeAdapter.notifyDataSetChanged();
            
            // 列表已空，重新查询
            if (mMakeResult.isEmpty()) {
                queryMake();
            }
        }
        else {
            toast("删除失败,请稍后重试");
        }
    }
    
    final void onRemoveLoveResult(BaseResult result) {
        // Love-tab removal follows the same index rules; here the open row is reset only inside
        // the playing-category branch.
        dismissWaitDialog();
        
        if (result == null) {
            toast(R.string.network_exception_retry_later, "RingManagerFragment::19");
        }
        else if (result.requestSuccess()) {
            if (mCurrentPlayCategory == INDEX_LOVE) {
                if (mRemoveIndex == mCurPlayIndex) { // 当前正在删除的正是播放的铃声
                    // 关闭
                    mCurPlayIndex = -1;
                    stopPlayer();
                    setPlayNotifiExitSecPgFlag();
                }
                else if (mCurPlayIndex > mRemoveIndex) {
                    mCurPlayIndex--;
                }
                
                mLoveAdapter.setPlayingPosition(mCurPlayIndex);
                mLoveAdapter.setOpenPosition(-1);
            }
            // Same guarded splice and total decrease as the other tabs; an emptied list triggers a
            // fresh love query.
            if (mRemoveIndex >= 0 && mRemoveIndex < mLoveResult.getDymList().size()) {
                mLoveResult.getDymList().remove(mRemoveIndex);
                mLoveResult.decreaseTotal();
            }
            
            mLoveAdapter.notifyDataSetChanged();
            if (mLoveResult.isEmpty()) {
                queryLoveRing();
            }
        }
        else {
            // The failure toast names the removed item's title when one is stored, otherwise it
            // uses a general message.
            String msg = "由于网络原因，取消喜欢失败";
            if (mRemoveInfo != null) {
                String desc = mRemoveInfo.getTitle();
                if (StringUtils.isNotEmpty(desc)) {
                    msg = String.format("由于网络原因，取消喜欢\"%s\"失败", desc);
                }
            }
            
            toast(msg);
        }
    }
    
    final void onSetOrCancelLikeFailed(String desc, Object data) {
        // Undoes the optimistic toggle from enjoyRing: an item now liked loses one like and
        // becomes unliked, and the reverse; for example 10 unliked, clicked to 11 liked, falls
        // back to 10 unliked.
        EnjoyTag tag = (EnjoyTag) data;
        if (tag != null && tag.mInfo != null) {
            // The count is corrected before the flag is flipped, because the branch reads the flag
            // as it stands after the failed toggle.
            if (tag.mInfo.isLike())
                tag.mInfo.addLikeCount(-1);
            else
                tag.mInfo.addLikeCount(1);
            tag.mInfo.setLike(!tag.mInfo.isLike());
            tag.mAdapter.notifyDataSetChanged();
            
            toast(desc);
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 彩铃处理
     * 
     * -----------------------------
     */
    
    final void onClickFreeSend() {
        // Records the click event, then starts a theme request helper with this fragment as
        // listener, which leads to onThemeRequestStart and the other theme callbacks.
        FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
        // 投放主题请求
        mThemeRequestHelper = new FreeSendThemeHelper(mActivity, this);
        mThemeRequestHelper.start(true);
    }
    
    final void removeCRItem(String id) {
        // Sent only when the config says the user is logged in and has a caller; otherwise the
        // click does nothing, and mRemoveIndex stays as the listener set it.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        
        ConfigInfo cfgInfo = AppConfigHolder.getInstance().getConfigInfo();
        // The request goes through mVolleyListener; its result is not a QueryHistoryCRResult, so
        // it reaches onRemoveCRResult.
        if (cfgInfo != null && !cfgInfo.isNotLogin() && cfgInfo.hasCaller()) {
            DeleteRingRequest req = new DeleteRingRequest(cfgInfo.getCaller(), id);
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mActivity);
            }
            
            // The wait dialog is tagged with the removal's request id, so onCancel and onTimeout
            // call cancelRemoveCR for it.
            mRequestQueue.add(RequestBuilder.build(req, mVolleyListener));
            showWaitDialog(true, 0, req.getRequestId());
        }
    }
    
    private void cancelRemoveCR() {
        // Cancels queued Volley requests tagged 222 and closes the wait dialog.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(222);
        }
        dismissWaitDialog();
    }
    
    private void doRemoveCRItem() {
        // The playing index is adjusted before the splice: removing the playing row stops playback
        // and sets -1, while removing a row above it shifts it up by one.
        if (mCurrentPlayCategory == INDEX_CR) {
            if (mRemoveIndex == mCurPlayIndex) { // 当前正在删除的正是播放的铃声
                // 关闭
                stopPlayer();
                mCurPlayIndex = -1;
                setPlayNotifiExitSecPgFlag();
            }
            else if (mRemoveIndex < mCurPlayIndex) {
                mCurPlayIndex--;
            }
        }
        
        // The bounds check guards against a stale index; the adapter then gets the new playing
        // position and redraws.
        if (mRemoveIndex >= 0 && mRemoveIndex < mCRResult.mHistoryCRList.size()) {
            mCRResult.mHistoryCRList.remove(mRemoveIndex);
        }
        
        mCRAdapter2.setPlayingPosition(mCurPlayIndex);
        mCRAdapter2.notifyDataSetChanged();
        // Once the last row is gone the list is put into its refreshing state and the result
        // dropped, so checkCRAndQuery will query again.
        if (mCRResult.mHistoryCRList.isEmpty()) {
            mRefreshViewPagers[INDEX_CR].setRefreshing();
            mCRResult = null;
        }
        
        // Resetting the index makes sure a later removal cannot reuse this position by mistake.
        mRemoveIndex = -1;
    }
    
    private void cancelQueryCR() {
        // Cancels queued colour-ring queries by tag 220 and closes the wait dialog that queryCR
        // opened.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(220);
        }
        dismissWaitDialog();
    }
    
    final void onRemoveCRResult(BaseResult result) {
        // A null result means a network failure and a non-success shows the server's description;
        // only success changes the list, through doRemoveCRItem.
        dismissWaitDialog();
        
        if (result == null) {
            toast(R.string.network_exception_retry_later, "RingManagerFragment::16");
        }
        else if (result.requestSuccess()) {
            doRemoveCRItem();
        }
        
        else {
            toast(result.getReturnDesc());
        }
    }
    
    /*
     * ----------------------------- 彩铃列表适配器
     * -----------------------------
     */
    private void setCRAdapter() {
        // The listener is built once; onClickRemove stores the position in mRemoveIndex before
        // removeCRItem sends the request, because the result handler reads it.
        if (mCRListener2 == null) {
            mCRListener2 = new ColorRingListener() {
                @Override
                public void onClickShare(RingResItem data) {
                    shareRingItem(data);
                }
                
                @Override
                public void onClickFree(RingResItem data) {
                    onClickFreeSend();
                }
                
                @Override
                public void onClickRemove(String ringId, int position, RingResItem resItem) {
                    // Must run before removeCRItem, since doRemoveCRItem later splices the list at
                    // this index.
                    mRemoveIndex = position;
                    removeCRItem(ringId);
                }
                
                @Override
                public void onClickEnjoy(RingResItem data) {
                }
                
                @Override
                public void onBindAccount() {
                    bindAccount();
                }
                
                @Override
                public void onOpenPosChanged(BaseAdapter adapter) {
                    closeAdapterExcept(INDEX_CR);
                }
                
                @Override
                public boolean hasLogined() {
                    // Always reports logged in; for this list the caller check in queryCR and
                    // removeCRItem applies instead.
                    return true;
                }
                
                @Override
                public void onClickPlay(int position, Object data) {
                    // The playing category is set before the other adapters are cleared, so
                    // closePlayAdapterExcept leaves this tab's row alone.
                    mCurrentPlayCategory = INDEX_CR;
                    mCurPlayRingResItem = (RingResItem) data;
                    closePlayAdapterExcept(INDEX_CR);
                }
                
                @Override
                public void showPlayTip() {
                    closePlayAdapterExcept(INDEX_CR);
                }
                
                @Override
                public void onReset() {
                }
                
                @Override
                public void onClearNewState(BaseAdapter adapter) {
                    // Clearing a tab's new state zeroes that counter on the config account, wipes
                    // the tab's cached result and time under its id, and redraws the tip dots; an
                    // adapter other than the three RingWorkAdapters matches no branch.
                    AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
                    if (accountInfo == null) {
                        return;
                    }
                    else {
                        if (adapter == mDownloadAdapter) {
                            accountInfo.mDownWork = 0;
                            CacheForEverHelper.saveDownloadResult(accountInfo.mId, null);
                            CacheForEverHelper.saveDownloadTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mMakeAdapter) {
                            accountInfo.mUserWork = 0;
                            CacheForEverHelper.saveMakeResult(accountInfo.mId, null);
                            CacheForEverHelper.saveMakeTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mLoveAdapter) {
                            accountInfo.mLoveWork = 0;
                            CacheForEverHelper.saveLoveResult(accountInfo.mId, null);
                            CacheForEverHelper.saveLoveTime(accountInfo.mId, null);
                        }
                        refreshTipsView();
                    }
                }
            };
        }
        
        if (mCRAdapter2 == null) {
            // The first call creates and initialises the adapter over the history list and
            // attaches it; later calls pass the new list and attach the same adapter again.
            mCRAdapter2 = new ColorRingAdapter(mActivity, mCRResult.mHistoryCRList,
                    (ListView) mRefreshViewPagers[INDEX_CR].getRefreshableView(), true, mCRListener2);
            mCRAdapter2.init();
            mRefreshViewPagers[INDEX_CR].setAdapter(mCRAdapter2);
        }
        
        else {
            // Reattaching matters here because a failed refresh with code 7034 detaches the
            // adapter from the list.
            mCRAdapter2.setData(mCRResult.mHistoryCRList);
            mRefreshViewPagers[INDEX_CR].setAdapter(mCRAdapter2);
        }
    }
    
    /*
     * -----------------------------
     * 
     * 下载铃声处理
     * 
     * -----------------------------
     */
    
    /*
     * ----------------------------- 下载列表适配器
     * -----------------------------
     */
    private void setDownloadAdapter() {
        // Builds the download listener once; removals, likes, plays and downloads from the list
        // all come back to this fragment through it.
        if (mDownloadListener == null) {
            mDownloadListener = new RingWorkListener() {
                @Override
                public void onClickShare(FriendsDymInfo dymInfo) {
                    shareRingItem(dymInfo);
                }
                
                @Override
                public void onClickRemove(int pos, FriendsDymInfo dymInfo) {
                    removeMyItem(INDEX_DOWNLOAD, pos, dymInfo);
                }
                
                @Override
                public void onClickEnjoy(FriendsDymInfo dymInfo) {
                    enjoyRing(dymInfo, mDownloadAdapter);
                }
                
                @Override
                public void onOpenPosChanged(BaseAdapter adapter) {
                    closeAdapterExcept(INDEX_DOWNLOAD);
                }
                
                @Override
                public void onPlayImageClick(int position, FriendsDymInfo dymInfo, View showView) {
                    // Nothing
                }
                
                @Override
                public boolean hasLogined() {
                    return true;
                }
                
                @Override
                public void onClickPlay(int position, Object data) {
                    // The tab and item are recorded before other adapters drop their playing rows,
                    // so closePlayAdapterExcept works on the new category.
                    mCurrentPlayCategory = INDEX_DOWNLOAD;
                    mCurPlayDymInfo = (FriendsDymInfo) data;
                    closePlayAdapterExcept(INDEX_DOWNLOAD);
                }
                
                @Override
                public void showPlayTip() {
                    closePlayAdapterExcept(INDEX_DOWNLOAD);
                }
                
                @Override
                public void onReset() {
                }
                
                @Override
                public void onClearNewState(BaseAdapter adapter) {
                    AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
                    if (accountInfo == null) {
                        return;
                    }
                    else {
                        if (adapter == mDownloadAdapter) {
                            accountInfo.mDownWork = 0;
                            CacheForEverHelper.saveDownloadResult(accountInfo.mId, null);
                            CacheForEverHelper.saveDownloadTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mMakeAdapter) {
                            accountInfo.mUserWork = 0;
                            CacheForEverHelper.saveMakeResult(accountInfo.mId, null);
                            CacheForEverHelper.saveMakeTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mLoveAdapter) {
                            accountInfo.mLoveWork = 0;
                            CacheForEverHelper.saveLoveResult(accountInfo.mId, null);
                            CacheForEverHelper.saveLoveTime(accountInfo.mId, null);
                        }
                        refreshTipsView();
                    }
                }
                
                @Override
                public void onClickLike(FriendsDymInfo mDymInfo) {
                }

                @Override
                public void onDownLoadClick(FriendsDymInfo dymInfo) {
                    // The ring item is cleared so startDownload takes the dym-item branch; with
                    // both set it would find no url.
                    mDownloadDymInfo = dymInfo;
                    mDownloadRingItem = null;
                    startDownload();
                }
                
            };
        }
        
        // Only the first call attaches the adapter to the list; later calls just swap its data.
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new RingWorkAdapter(mActivity, mDownloadResult.getDymList(),
                    (ListView) mRefreshViewPagers[INDEX_DOWNLOAD].getRefreshableView(), mIsMe, true,
                    2, mIsMe, mDownloadListener);
            mRefreshViewPagers[INDEX_DOWNLOAD].setAdapter(mDownloadAdapter);
        }
        
        else {
            // setData keeps the adapter that is already attached instead of building a new one.
            mDownloadAdapter.setData(mDownloadResult.getDymList());
        }
    }
    
    /*
     * -----------------------------
     * 
     * 我的制作处理
     * 
     * -----------------------------
     */
    
    /*
     * ----------------------------- 制作列表适配器
     * -----------------------------
     */
    private void setMakeAdapter() {
        // Same structure as setDownloadAdapter, with removals, likes and plays tagged with
        // INDEX_MAKE.
        if (mMakeListener == null) {
            mMakeListener = new RingWorkListener() {
                @Override
                public void onClickShare(FriendsDymInfo dymInfo) {
                    shareRingItem(dymInfo);
                }
                
                @Override
                public void onClickRemove(int pos, FriendsDymInfo dymInfo) {
                    removeMyItem(INDEX_MAKE, pos, dymInfo);
                }
                
                @Override
                public void onClickEnjoy(FriendsDymInfo dymInfo) {
                    enjoyRing(dymInfo, mMakeAdapter);
                }
                
                @Override
                public void onOpenPosChanged(BaseAdapter adapter) {
                    closeAdapterExcept(INDEX_MAKE);
                }
                
                @Override
                public void onPlayImageClick(int position, FriendsDymInfo dymInfo, View showView) {
                    // Nothing
                }
                
                @Override
                public boolean hasLogined() {
                    return true;
                }
                
                @Override
                public void onClickPlay(int position, Object data) {
                    mCurrentPlayCategory = INDEX_MAKE;
                    mCurPlayDymInfo = (FriendsDymInfo) data;
                    closePlayAdapterExcept(INDEX_MAKE);
                }

                @Override
                public void showPlayTip() {
                    closePlayAdapterExcept(INDEX_MAKE);
                }
                
                @Override
                public void onReset() {
                }
                
                @Override
                public void onClearNewState(BaseAdapter adapter) {
                    AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
                    if (accountInfo == null) {
                        return;
                    }
                    else {
                        if (adapter == mDownloadAdapter) {
                            accountInfo.mDownWork = 0;
                            CacheForEverHelper.saveDownloadResult(accountInfo.mId, null);
                            CacheForEverHelper.saveDownloadTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mMakeAdapter) {
                            accountInfo.mUserWork = 0;
                            CacheForEverHelper.saveMakeResult(accountInfo.mId, null);
                            CacheForEverHelper.saveMakeTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mLoveAdapter) {
                            accountInfo.mLoveWork = 0;
                            CacheForEverHelper.saveLoveResult(accountInfo.mId, null);
                            CacheForEverHelper.saveLoveTime(accountInfo.mId, null);
                        }
                        refreshTipsView();
                    }
                }
                @Override
                public void onClickLike(FriendsDymInfo mDymInfo) {
                }
                @Override
                public void onDownLoadClick(FriendsDymInfo dymInfo) {
                    mDownloadDymInfo = dymInfo;
                    mDownloadRingItem = null;

                    // 开始下载
                    startDownload();

                }
            };
        }
        
        // As for downloads, the adapter is attached only on creation; later loads reuse it through
        // setData.
        if (mMakeAdapter == null) {
            mMakeAdapter = new RingWorkAdapter(mActivity, mMakeResult.getDymList(),
                    (ListView) mRefreshViewPagers[INDEX_MAKE].getRefreshableView(), mIsMe, true,
                    0, mIsMe, mMakeListener);
            mRefreshViewPagers[INDEX_MAKE].setAdapter(mMakeAdapter);
        }
        
        else {
            mMakeAdapter.setData(mMakeResult.getDymList());
        }
    }
    
    /*
     * -----------------------------
     * 
     * 我喜欢的处理
     * 
     * -----------------------------
     */
    
    /*
     * ----------------------------- 喜欢的列表适配器
     * -----------------------------
     */
    private void setLoveRingAdapter() {
        // Love-tab listener: removals go to onAskDeleteLove, which unlikes the item without asking
        // for confirmation.
        if (mLoveListener == null) {
            mLoveListener = new RingWorkListener() {
                @Override
                public void onClickShare(FriendsDymInfo dymInfo) {
                    shareRingItem(dymInfo);
                }
                
                @Override
                public void onClickRemove(int pos, FriendsDymInfo dymInfo) {
                    removeMyItem(INDEX_LOVE, pos, dymInfo);
                }
                
                @Override
                public void onClickEnjoy(FriendsDymInfo dymInfo) {
                    enjoyRing(dymInfo, mLoveAdapter);
                }
                
                @Override
                public void onOpenPosChanged(BaseAdapter adapter) {
                    closeAdapterExcept(INDEX_LOVE);
                }
                
                @Override
                public void onPlayImageClick(int position, FriendsDymInfo dymInfo, View showView) {
                    // Nothing
                }
                
                @Override
                public boolean hasLogined() {
                    return true;
                }
                
                @Override
                public void onClickPlay(int position, Object data) {
                    mCurrentPlayCategory = INDEX_LOVE;
                    mCurPlayDymInfo = (FriendsDymInfo) data;
                    closePlayAdapterExcept(INDEX_LOVE);
                }
                
                @Override
                public void showPlayTip() {
                    closePlayAdapterExcept(INDEX_LOVE);
                }
                
                @Override
                public void onReset() {
                }
                
                @Override
                public void onClearNewState(BaseAdapter adapter) {
                    AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
                    if (accountInfo == null) {
                        return;
                    }
                    else {
                        if (adapter == mDownloadAdapter) {
                            accountInfo.mDownWork = 0;
                            CacheForEverHelper.saveDownloadResult(accountInfo.mId, null);
                            CacheForEverHelper.saveDownloadTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mMakeAdapter) {
                            accountInfo.mUserWork = 0;
                            CacheForEverHelper.saveMakeResult(accountInfo.mId, null);
                            CacheForEverHelper.saveMakeTime(accountInfo.mId, null);
                        }
                        
                        else if (adapter == mLoveAdapter) {
                            accountInfo.mLoveWork = 0;
                            CacheForEverHelper.saveLoveResult(accountInfo.mId, null);
                            CacheForEverHelper.saveLoveTime(accountInfo.mId, null);
                        }
                        refreshTipsView();
                    }
                }

                @Override
                public void onClickLike(FriendsDymInfo mDymInfo) {
                }

                @Override
                public void onDownLoadClick(FriendsDymInfo dymInfo) {
                    mDownloadDymInfo = dymInfo;
                    mDownloadRingItem = null;

                    // 开始下载
                    startDownload();
                }
            };
        }
        
        // Created and attached on the first call; checkLoveAndQuery also calls this to rebind
        // after the list was flagged stale.
        if (mLoveAdapter == null) {
            mLoveAdapter = new RingWorkAdapter(mActivity, mLoveResult.getDymList(),
                    (ListView) mRefreshViewPagers[INDEX_LOVE].getRefreshableView(), mIsMe, true,
                    1, mIsMe, mLoveListener);
            mRefreshViewPagers[INDEX_LOVE].setAdapter(mLoveAdapter);
        }
        
        else {
            mLoveAdapter.setData(mLoveResult.getDymList());
        }
    }
    
    
    /**
     * 点击喜欢以后
     */
    final void enjoyRing(FriendsDymInfo info, BaseAdapter adapter) {
        // Like clicks are optimistic: the tag is replaced, the item's flag and count are flipped
        // and redrawn at once, and the request runs in the background pool.
        replaceEnjoyTag(info, adapter);
        
        if (mEnjoyTag != null && mEnjoyTag.mInfo != null) {
            FriendsDymInfo tmpFdi = mEnjoyTag.mInfo;
            // The pre-toggle state is saved so likeRingOk can tell the dialog which state the user
            // picked.
            mIsEnjoy = tmpFdi.isLike();
            BackgroundRequestPool mgr = MyApplication.getInstance().getBackgroundRequestPool();
            
            // A liked item is unliked and loses one like, an unliked one is liked and gains one:
            // for example 7 unliked becomes 8 liked.
            boolean isCancel = info.isLike();
            info.setLike(!isCancel);
            if(isCancel) {
                info.addLikeCount(-1);
            } else {
                info.addLikeCount(1);
            }
            adapter.notifyDataSetChanged();
            
            // The request uses the config's user id rather than mAccount, so it acts for the
            // logged-in user even when another account's list is shown.
            String callerId = AppConfigHolder.getInstance().getConfigInfo().getUserId();
            SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(callerId, info.mWorkId,
                    info.mWorkType, !isCancel);
            String actionDesc = isCancel ? String.format("由于网络原因，取消喜欢\"%s\"失败", info.getTitle())
                    : String.format("由于网络原因，喜欢\"%s\"失败", info.getTitle());
            // The failure text names the item and the action; the tag and this fragment go along
            // so the result comes back with the right item and adapter.
            mgr.submit(req, actionDesc, mEnjoyTag, this);
        }
    }
    
    
    /*
     * -----------------------------
     * 
     * 删除铃声
     * 
     * -----------------------------
     */
    private void onAskDeleteLove(int pos, FriendsDymInfo dymInfo) {
        // 请求删除服务器上的铃声
        mRemoveIndex = pos;
        // Unliking from the love tab sends a cancel-like request at once, with the fragment as
        // HTTP listener, so onHttpRequestCompleted routes the reply to onRemoveLoveResult; the
        // item is kept for the failure message.
        mRemoveInfo = dymInfo;
        String userId = mAccount.mId;
        
        SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(userId, dymInfo.mWorkId,
                dymInfo.mWorkType, false);
        String url = req.getUrl();
        // The handle goes into the shared removal slot so cancelRemove, onCancel and onTimeout can
        // stop it.
        mReqRemoveHandler = HttpRequestSender.send(req, this, url, null);
        showWaitDialog(true, 0, req.getRequestId());
    }
    
    private void cancelRemove() {
        // Cancels and drops whichever removal request is in the shared slot.
        if (mReqRemoveHandler != null) {
            mReqRemoveHandler.cancel();
            mReqRemoveHandler = null;
        }
    }
    
    /**
     * The position is stored before the confirmation dialog; a cancel leaves it set but sends
     * nothing, and on OK the delete request is sent with this fragment as listener, under a wait
     * dialog tagged by its id.
     */
    private void onAskDeleteDownload(int pos, final FriendsDymInfo dymInfo) {
        // 请求删除服务器上的铃声
        mRemoveIndex = pos;
        final String userId = mAccount.mId;
        
        ConfirmDialog dlg = new ConfirmDialog(mActivity, "确定要删除吗？", "同时删除本地文件", false);
        dlg.setListener(new OnConfirmDialogListener() {
            
            @Override
            public void onOK() {
                // The request is built only after confirmation, and the handle is written to the
                // same shared slot as the other removals.
                DeleteDownloadWorkRequest req = new DeleteDownloadWorkRequest(userId, dymInfo.mWorkId);
                String url = req.getUrl();
                mReqRemoveHandler = HttpRequestSender.send(req, RingManagerFragment.this, url, null);
                showWaitDialog(true, 0, req.getRequestId());
            }
            
            @Override
            public void onCancel() {
            }
        });
        dlg.show();
    }
    
    /**
     * Same confirm-then-send flow as onAskDeleteDownload, using a DeleteRequest for the user's own
     * work.
     */
    private void onAskDeleteMake(int pos, final FriendsDymInfo dymInfo) {
        mRemoveIndex = pos;
        final String userId = mAccount.mId;
        
        ConfirmDialog dlg = new ConfirmDialog(mActivity, "你确定要删除吗？", null, false);
        dlg.setListener(new OnConfirmDialogListener() {
            @Override
            public void onOK() {
                DeleteRequest req = new DeleteRequest(userId, dymInfo.mWorkId);
                String url = req.getUrl();
                mReqRemoveHandler = HttpRequestSender.send(req, RingManagerFragment.this, url, null);
                showWaitDialog(true, 0, req.getRequestId());
            }
            
            @Override
            public void onCancel() {
            }
        });
        dlg.show();
    }
    
    /**
     * Routes removals from the three RingWorkAdapter tabs; the colour-ring tab removes through
     * removeCRItem, so INDEX_CR has no case here.
     */
    final void removeMyItem(int index, int pos, FriendsDymInfo dymInfo) {
        switch (index) {
        case INDEX_DOWNLOAD:
            onAskDeleteDownload(pos, dymInfo);
            break;
        
        case INDEX_MAKE:
            onAskDeleteMake(pos, dymInfo);
            break;
        
        case INDEX_LOVE:
            onAskDeleteLove(pos, dymInfo);
            break;
        }
    }

}
