/*
 * Shows one ring column as a pull-to-refresh list under a header with a picture, description,
 * update time and share count, and lets the user play, like, share, download and set each ring.
 * createView reads the Column from the arguments. A cached page and its update time are then read
 * through CacheForEverHelper and handed back via mHandler to doAsync, which builds the adapter.
 * Pull-down asks for page 0 and pull-up for the next page over a Volley queue, with timers that
 * end in onVolleyResponse or onTickTimeout. Likes go through the shared background pool, downloads
 * through WebMusicDownloader, and sharing through the free-send theme helper and theme manager,
 * each reporting back to callbacks on this class.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.MultiLineTextView;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.LikeResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.http.WebDownloadListener;
import com.iflytek.http.WebMusicDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stat.RingStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.bussness.OrderConstants;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.helper.RequestHelper;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ShareCountHelper;
import com.iflytek.ui.helper.ThemeLoadCallback;
import com.iflytek.ui.helper.ThemeLoadListener;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingListener;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.BackgroundRequestListener;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.ConnectivityUtil;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.DrawableUtils;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;
import com.iflytek.utility.ScreenSize;
import com.iflytek.utility.StringUtils;

import java.io.File;

import edu.mit.mobile.android.imagecache.ImageCache;

/**
 * Implements the listener interfaces itself, so the list adapter, image cache, Volley requests,
 * background pool, downloader, dialogs and theme helpers all call back into this one object, and
 * most shared state lives in the fields below.
 */
public class ColumnDetailFragment extends BaseBLIVFragment implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
        DialogPlayListener, WebDownloadListener, FreeSendThemeListener,
        ResponseListener, ThemeLoadListener,
        ColorRingListener, BackgroundRequestListener,
        ImageCache.OnImageLoadListener
{
    /**
     * Posted by onPullUpToRefresh when requestMoreRing declines to load, so that handleMessage can
     * end the refresh indicator.
     */
    private static final int MSGID_NO_MORE = 100001;

    /**
     * Carries the cached update time, or null, from mLoadCacheRunnable to handleMessage, which
     * passes it on to doAsync.
     */
    private static final int MSGID_LOAD_DATA_COMPLETE = 100002;

    //下载进度步进器
    public static final int PROGRESS_STEP = 5;

    /**
     * Root layout returned from createView; it holds the title bar, the share button, the list and
     * the stub for the failed view.
     */
    private View mLvLayout;

    /**
     * Header added to the list; it holds the column picture, description, update time and share
     * count.
     */
    private View mLvHeader;

    private View mBackView;

    private TextView mTitleView;

    private PullToRefreshListView mListView;

    /**
     * Column read from the "category" argument; it stays null when no arguments were given.
     * analyseColumn and the header setup check for null, but the request and cache code uses
     * mColumn.id directly.
     */
    Column                        mColumn;

    /**
     * Shared application image cache; this fragment registers as its load listener in createView
     * and unregisters in onDestroy.
     */
    private ImageCache            mImageCache         = MyApplication
                                                              .getInstance()
                                                              .getImageCache();

    /**
     * Page data shown in the list, first filled from the cache, replaced by a successful page-0
     * response and extended by later pages; onFailedLayout treats a non-null value as having
     * something on screen.
     */
    QueryColumnResResult            mRingResult         = null;

    private TextView              mUpdateTimeTv;

    private TextView              mShareTimesTv;

    private ImageView             mShareBtn;

    private MultiLineTextView     mDesc;

    private ImageView             mDetImg;

    private ViewStub              mFailedViewStub;

    private View                  mFailedLayout;

    private View                  mTextLayout;

    /**
     * Views inside the failed layout; null until initFailedLayout inflates the stub for the first
     * time.
     */
    private ViewHolder            mFailedViews;

    /**
     * Recreated by every setAdapter call, so an EnjoyDymInfoLabel keeps whichever adapter was
     * current when it was built.
     */
    ColorRingAdapter              mAdapter;

    /**
     * Volley queue owned by this fragment: created in createView; cancelled by onCancel,
     * cancelAllRequest and timeouts; stopped and cleared in onDestroy.
     */
    private com.android.volley.RequestQueue mRequestQueue;

    /**
     * Dialog for setting a downloaded file as a local ring; kept so onActivityResult can hand it a
     * picked contact and hintSetLocalRingFaild can close it.
     */
    SetLocalRingDialog            mSetLocalRingDlg;

    private WebMusicDownloader    mWebDownload;

    /**
     * Item given to the current WebMusicDownloader; onDownloadCompleted reads its file name to
     * find the saved file.
     */
    WebMusicItem                  mMusicItem;
    
    /**
     * Ring and adapter for the pending like toggle. It is kept across the login round trip so
     * handleOtherCommand can call enjoyRing afterwards, and it is handed to the background pool as
     * the user object.
     */
    private EnjoyDymInfoLabel mEnjoyDymInfoMark;

    private LikeResultDialog mLikeRingResultDlg;

    /**
     * Like state of the ring before the last toggle in enjoyRing; likeRingOk shows and reports its
     * negation as the new state.
     */
    private boolean mIsRingEnjoy = false;

    /**
     * Ring chosen in onClickDownload; startDownload builds its URL and file name from it, and
     * onDownloadCompleted passes its id and type to the dialog.
     */
    QueryRingResListResult.RingResItem mDownloadItem;

    /**
     * Counts progress callbacks modulo 5, giving 0, 1, 2, 3, 4, 0 and so on; reset to 0 each time
     * startDownload runs.
     */
    int                           mProgressTick       = 0;
    
    /**
     * Header picture height, set in createView to 150/360 of the screen width; also used for the
     * failed view picture and as the decode height in loadViewBg.
     */
    private int mDetImgHeight = 0;
    
    /** 分享的主题数据 */
    private FreeSendThemeResult    mSendThemeResult;

    /** 主题管理类（包含图片的下载和解析） */
    private SendSongThemeManager   mSendSongThemeManager;

    /** 主题请求帮助类 */
    private FreeSendThemeHelper    mThemeRequestHelper;
    
    /**
     * Ring and adapter captured when a share starts from a list row.
     */
    private EnjoyDymInfoLabel      mShareDymInfoLabel;
    
    /** 分享的铃声是否是正在播放的铃声 */
    private boolean                         mIsShareRingPlaying = false;

    /** 读取缓存的栏目铃声列表及更新时间 */
    private Runnable               mLoadCacheRunnable  = new Runnable() {

                                                           @Override
                                                           public void run()
                                                           {
                                                               // With no column nothing is read and no completion
                                                               // message is sent, so the list is left without an
                                                               // adapter.
                                                               if (mColumn != null)
                                                               {
                                                                   //读取缓存数据
                                                                   QueryColumnResResult record = null;
                                                                   // Cache keys join a fixed prefix with the column id;
                                                                   // for example id "42" gives "key_column_res_42" for
                                                                   // the list and "key_column_res_time_42" for its
                                                                   // time.
                                                                   String strColumnId = mColumn.id;
                                                                   
                                                                   if (strColumnId != null)
                                                                   {
                                                                       Object obj = CacheForEverHelper
                                                                               .getCache(String
                                                                                       .format("key_column_res_%s",
                                                                                               strColumnId));
                                                                       // A missing or differently typed entry leaves record
                                                                       // null, so mRingResult is set to null and doAsync
                                                                       // builds an empty adapter.
                                                                       if ((obj != null)
                                                                               && (obj instanceof QueryColumnResResult))
                                                                       {
                                                                           record =(QueryColumnResResult)obj;
                                                                       }
                                                                   }
                                                                   // Written before the message is sent, so doAsync,
                                                                   // which runs later from handleMessage, sees this
                                                                   // value.
                                                                   mRingResult = record;
                                                                   
                                                                   String strUpdateTime = null;
                                                                   strColumnId = mColumn.id;
                                                                   if (strColumnId != null)
                                                                   {
                                                                       Object obj = CacheForEverHelper
                                                                               .getCache(String
                                                                                       .format("key_column_res_time_%s",
                                                                                               strColumnId));
                                                                       if ((obj != null)
                                                                               && (obj instanceof String))
                                                                       {
                                                                           strUpdateTime = (String) obj;
                                                                       }
                                                                   }
                                                                   
                                                                   // The update time travels in msg.obj; doAsync
                                                                   // receives null when no time was cached.
                                                                   Message msg = mHandler
                                                                           .obtainMessage(
                                                                                   MSGID_LOAD_DATA_COMPLETE,
                                                                                   0, 0,
                                                                                   strUpdateTime);
                                                                   // Hands the result back through mHandler, so the
                                                                   // adapter and list are touched from handleMessage
                                                                   // and not from this runnable.
                                                                   mHandler.sendMessageDelayed(msg,
                                                                           10L);
                                                               }
                                                           }
                                                       };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Registered before any image load starts, so loads begun by doAsync and loadViewBg report
        // to onImageLoaded.
        mImageCache.registerOnImageLoadListener(this);
        // Each fragment instance gets its own queue, so cancelAll and stop in onDestroy affect
        // only this page's requests.
        mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(mActivity);
        Bundle bunlde = getArguments();
        mColumn = null;
        if (bunlde != null)
        {
            mColumn = (Column) bunlde.getSerializable("category");
        }

        // Logs the column entry event; analyseColumn does nothing when mColumn is null.
        analyseColumn(RingStat.OPT_ENTER_DETAIL);

        mLvHeader = inflater.inflate(R.layout.ranktop_detail_header, null);
        mLvHeader.setOnClickListener(this);
        mDetImg = (ImageView) mLvHeader.findViewById(R.id.img_area);
        mTextLayout = mLvHeader.findViewById(R.id.text_layout);
        // The cast holds only while the picture's parent in this layout is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDetImg.getLayoutParams();
        final ScreenSize screenSize = MyApplication.getInstance().getScreenSize();
        // Keeps a 360:150 ratio at full width; for example a width of 1080 gives 1080*150/360 =
        // 450 pixels, and integer division drops any remainder.
        mDetImgHeight = screenSize.width * 150 / 360;
        params.width = screenSize.width;
        params.height = mDetImgHeight;
        mDetImg.setLayoutParams(params);// 设置图片显示的大小
        mDesc = (MultiLineTextView) mLvHeader.findViewById(R.id.desc);
        mUpdateTimeTv = (TextView) mLvHeader.findViewById(R.id.update_time);
        mShareTimesTv = (TextView) mLvHeader.findViewById(R.id.share_time);

        mLvLayout = inflater.inflate(R.layout.ranktop_detail, null);
        mShareBtn = (ImageView) mLvLayout.findViewById(R.id.share);
        mShareBtn.setOnClickListener(this);

        // The failed view stays a stub until initFailedLayout inflates it on the first failure
        // that has no data to show.
        mFailedViewStub = (ViewStub) mLvLayout.findViewById(R.id.query_failed_veiw_stub);
        mBackView = mLvLayout.findViewById(R.id.go_back);
        mBackView.setOnClickListener(this);
        mTitleView = (TextView) mLvLayout.findViewById(R.id.title);

        // The header is added here, before doAsync sets any adapter, which older ListView versions
        // require.
        mListView = (PullToRefreshListView) mLvLayout.findViewById(R.id.list_view);
        ((ListView) mListView.getRefreshableView()).addHeaderView(mLvHeader);
        // 50 dp converted to pixels for the current display density.
        mListView.setHeaderDefaultSize(DisplayUtils.dpToPx(50.0F, mActivity));
        ((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
        mListView.setOnRefreshListener(this);

        // Header text setup runs only when there is a column; the picture loads later, in doAsync.
        if (mColumn != null)
        {
            // With no update time, both the time row and the share count row are hidden; if the
            // description is also empty, the whole text area is hidden.
            if (StringUtils.isEmpty(mColumn.updatetime))
            { // 更新时间为空
                if (StringUtils.isEmpty(mColumn.desc))
                { // 描述为空，文字区域不显示
                    mTextLayout.setVisibility(View.GONE);
                }
                mUpdateTimeTv.setVisibility(View.GONE);
                mShareTimesTv.setVisibility(View.GONE);
            } else
            {
                mUpdateTimeTv.setVisibility(View.VISIBLE);
                mShareTimesTv.setVisibility(View.VISIBLE);
                // Shows the column's own time string followed by the suffix " 更新".
                mUpdateTimeTv.setText(mColumn.updatetime + " 更新");
            }

            mTitleView.setText(mColumn.name);
            mShareTimesTv.setText(ShareCountHelper.formatCount(mColumn.shcount) + "次分享");
            if (StringUtils.isEmpty(mColumn.desc))
            {
                mDesc.setVisibility(View.GONE);
            } else
            {
                mDesc.setText(mColumn.desc, -1);
                // mFailedViews is set only by initFailedLayout, so on a first createView this
                // branch is skipped and the failed view copies the text later.
                if (mFailedViews != null)
                {
                    mFailedViews.mDesc.setText(mColumn.desc, -1);
                    mFailedViews.mDesc.setVisibility(View.GONE);
                }
            }
        }

        // The cache is read through CacheForEverHelper.runAsync, and the result comes back as
        // MSGID_LOAD_DATA_COMPLETE.
        CacheForEverHelper.runAsync(mLoadCacheRunnable);

        return mLvLayout;
    }

    /**
     * Inflates the failed view once and copies the header's size, background and texts into it, so
     * a failure shows the same header above the retry area.
     */
    private void initFailedLayout()
    {
        if (mFailedLayout == null)
        {
            // A ViewStub can be inflated only once, so the stub reference is cleared and
            // mFailedLayout guards later calls.
            mFailedLayout = mFailedViewStub.inflate();
            mFailedViewStub = null;
            mFailedViews = new ViewHolder();
            mFailedViews.mDetImg = (ImageView) mFailedLayout.findViewById(R.id.img_area);
            mFailedViews.mDesc = (MultiLineTextView) mFailedLayout.findViewById(R.id.desc);
            mFailedViews.mUpdateTimeTv = (TextView) mFailedLayout
                    .findViewById(R.id.update_time);
            mFailedViews.mShareTimesTv = (TextView) mFailedLayout.findViewById(R.id.share_time);
            mFailedViews.mFailedLayout = mFailedLayout.findViewById(R.id.empty_layout);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFailedViews.mDetImg
                    .getLayoutParams();
            params.width = MyApplication.getInstance().getScreenSize().width;
            params.height = mDetImgHeight;
            mFailedViews.mDetImg.setLayoutParams(params);// 设置图片显示的大小

            // A tap on the retry area is handled in onClick, which hides this view and requests
            // page 0 again.
            mFailedViews.mFailedLayout.setOnClickListener(this);

            // Takes the header picture's current background; a picture that arrives later is also
            // applied here, by onImageLoaded.
            DrawableUtils.setBackground(mFailedViews.mDetImg, mDetImg.getBackground());

            // Unlike createView, this reads mColumn without a null check, so it relies on a column
            // being set.
            if (StringUtils.isEmpty(mColumn.desc))
            {
                mFailedViews.mDesc.setVisibility(View.GONE);
            } else
            {
                mFailedViews.mDesc.setText(mDesc.getText(), -1);
            }

            if (StringUtils.isEmpty(mColumn.updatetime))
            {
                mFailedViews.mUpdateTimeTv.setVisibility(View.GONE);
                mFailedViews.mShareTimesTv.setVisibility(View.GONE);
            } else
            {
                mFailedViews.mUpdateTimeTv.setVisibility(View.VISIBLE);
                mFailedViews.mShareTimesTv.setVisibility(View.VISIBLE);

                // Copies the header texts that are already formatted instead of formatting them
                // again.
                mFailedViews.mUpdateTimeTv.setText(mUpdateTimeTv.getText());
                mFailedViews.mShareTimesTv.setText(mShareTimesTv.getText());
            }
        }
    }

    /**
     * Redraws the rows so the playing indicator follows the player.
     */
    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();

        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();

        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the playing row so no item stays marked after a player error.
     */
    @Override
    protected void onPlayerError(String err)
    {
        super.onPlayerError(err);

        if (mAdapter != null)
        {
            mAdapter.setPlayingPosition(-1);
        }
    }

    /**
     * Sets a view's background from a picture URL. It falls back to defResId for an empty or
     * non-picture URL and whenever no drawable is returned at once.
     */
    private void loadViewBg(View view, String url, int defResId)
    {
        if (StringUtils.isEmpty(url) || !PicUrlChecker.isPicUrl(url))
        {
            view.setBackgroundResource(defResId);
            return;
        }

        String urlImgWidth = ImageUrlHelper.getFullUrl(mActivity, url);
        // Cancels the earlier load recorded on the view, so an older picture cannot arrive after a
        // newer one was requested.
        Integer loadId = (Integer) view.getTag(R.id.ic__load_id);
        if (loadId != null)
        {
            mImageCache.cancel(loadId.intValue());
        }

        Uri uri = Uri.parse(urlImgWidth);
        // Each request gets a fresh id; onImageLoaded compares it with this tag to ignore stale
        // results.
        int loadIdNext = IdGenerator.getInstance().nextId();
        view.setTag(R.id.ic__load_id, loadIdNext);
        view.setTag(R.id.ic__uri, uri);
        Drawable d = null;
        try
        {
            int w = MyApplication.getInstance().getScreenSize().width;
            int h = mDetImgHeight;
            // Asks for the picture scaled to the screen width and the header height; when null
            // comes back, the default background is used and onImageLoaded may replace it later.
            d = mImageCache.loadImage(loadIdNext, uri, w, h);
        }
        catch (Throwable e)
        {
            // Any failure while loading falls through to the default background.
            e.printStackTrace();
        }
        if (d != null)
        {
            ViewCompat.setBackground(view, d);
        } else
        {
            view.setBackgroundResource(defResId);
        }
    }

    /**
     * 跳转到分享的页面
     */
    private void gotoSendSongActivity(ThemeLoadCallback callback)
    {
    }

    /**
     * Runs from the handler after the cache read: it shows the cached rows (or none), sets the
     * refreshing state with the cached time and starts loading the header picture.
     */
    private void doAsync(String updateTime)
    {
        setAdapter();
        mListView.setRefreshing(updateTime);
        // Pull-up loading is enabled only when the cached page reports more pages.
        if (mRingResult != null && mRingResult.hasMore())
        {
            mListView.setMode(Mode.BOTH);
        } else
        {
            mListView.setMode(Mode.PULL_FROM_START);
        }

        // Reads mColumn without a check; this path is reached only when mLoadCacheRunnable found a
        // column.
        loadViewBg(mDetImg, mColumn.detimg, R.drawable.rank_top_def_det_img);
    }

    /**
     * Logs a ring action under the column's id and name; skipped when either the column or the
     * ring is null.
     */
    final void analyseRingEvt(RingResItem ringResItem, String optType)
    {
        if (mColumn == null || ringResItem ==null)
        {
            return;
        }
        
        EventLogger
                .getInstance()
                .logRingEvent(ringResItem, "11", RingStat.OT_CATEGORY, mColumn.id,
                        mColumn.name, optType);
    }
    
    /**
     * The same event log without a ring, used for column-level actions.
     */
    private void analyseColumn(String optType)
    {
        if (mColumn == null)
        {
            return;
        }
        
        EventLogger
                .getInstance()
                .logRingEvent(null, "11", RingStat.OT_CATEGORY, mColumn.id,
                        mColumn.name, optType);
    }
    
    /**
     * Builds a new adapter over the current page list, or over null when there is none, and
     * attaches it to the list view.
     */
    private void setAdapter()
    {
        if (mRingResult != null && mRingResult.wks != null)
        {
            mAdapter = new ColorRingAdapter(mActivity, mRingResult.wks,
                    (ListView) mListView.getRefreshableView(), false, this);
        } else
        {
            mAdapter = new ColorRingAdapter(mActivity, null,
                    (ListView) mListView.getRefreshableView(), false, this);
        }

        mListView.setAdapter(mAdapter);
    }

    /**
     * All deferred UI work for this fragment arrives here through mHandler.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSGID_LOAD_DATA_COMPLETE:
            {
                doAsync((String) msg.obj);
            }
                break;
            case MSGID_NO_MORE:
                mListView.onRefreshComplete();
                break;
            // Posted one second after a like request succeeds; it carries the EnjoyDymInfoLabel.
            case 100010:
                likeRingOk(msg.obj);
                break;
            
            // Posted one second after the like result dialog is shown, to close it.
            case 100015:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing())
                {
                    mLikeRingResultDlg.dismiss();
                }
                break;
            default:
                
                break;
        }
    }

    /**
     * 判断是否为同一个 PlayableItem
     * 
     * @param item1
     * @param item2
     * @param idxItem1
     * @param idxItem2
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int idxItem1,
            int idxItem2)
    {
        // Matches only the same object at the current play index; idxItem1 is not compared, so the
        // same item at another row counts as different.
        return item1 == item2 && idxItem2 == mCurPlayIndex;
    }

    /**
     * Turns a list entry, which must be a RingResItem, into something the base player can play;
     * null input gives null.
     */
    @Override
    protected PlayableItem createPlayableItem(Object obj, String fileToBePlayed)
    {
        PlayableItem playableItem = null;

        if (obj != null)
        {
            RingResItem item = (RingResItem) obj;
            playableItem = createPlayableItemByRingItem(item, fileToBePlayed);
        }

        return playableItem;
    }

    @Override
    protected String formatAudioCacheFileName(Object obj)
    {
        // The cast is unchecked, so obj must be a RingResItem.
        RingResItem item = (RingResItem) obj;
        return formatPlayCacheFileByRingItem(item);
    }

    /**
     * Handles page 0 from a refresh or a retry. A null, failed or empty result counts as failure:
     * with data already shown it only toasts, otherwise it shows the failed view.
     */
    private void onQueryRingResult(QueryColumnResResult result, boolean isTimeout)
    {
        if (result == null || !result.requestSuccess()
                || result.wks == null || result.wks.isEmpty())
        {
            onFailedLayout(isTimeout ? R.string.network_timeout : R.string.network_exception_retry_later );
            mListView.onRefreshComplete();
            return;
        }
        
        mRingResult = result;
        setAdapter();
        // Stopping playback here keeps the player from pointing at a row of the list that was just
        // replaced.
        stopPlayer();

        String updateTime = formatRefreshTime();
        mListView.a(updateTime);
        
        //刷新成功后把更新时间和查询结果保存起来
        String strColumnId = mColumn.id;
        // Both the page and its formatted time are stored under the column's keys, so the next
        // createView can show them before the network answers.
        if ((strColumnId != null) && (mRingResult != null))
        {
            CacheForEverHelper.putCache(String.format("key_column_res_%s",
                    strColumnId), mRingResult, -1, false);
        }

        strColumnId = mColumn.id;
        if ((strColumnId != null) && (updateTime != null))
        {
            CacheForEverHelper.putCache(String.format("key_column_res_time_%s",
                    strColumnId), updateTime, -1, false);
        }

        setPlayNotifiExitSecPgFlag();

        // Same mode rule as in doAsync, now based on the fresh page.
        if (mRingResult.hasMore())
        {
            mListView.setMode(Mode.BOTH);
        } else
        {
            mListView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * Appends a further page; it relies on mRingResult being set, which requestMoreRing checks
     * before sending.
     */
    private void onQueryMoreRingResult(QueryColumnResResult result)
    {
        if (result != null && result.requestSuccess())
        {
            QueryColumnResResult moreResult = (QueryColumnResResult) result;
            mRingResult.merge(moreResult);
            mRingResult.wks.addAll(moreResult.wks);
            mAdapter.notifyDataSetChanged();
        } else
        {
            // A failed response shows the server's description; no response at all shows a generic
            // retry message.
            if (result != null)
            {
                toast(result.getReturnDesc());
            } else
            {
                toast(R.string.network_exception_retry_later, "onQueryMoreRingResult");
            }
        }
        // The refresh indicator ends in both cases, and the mode is worked out again from the
        // stored result.
        mListView.onRefreshComplete();
        if (mRingResult.hasMore())
        {
            mListView.setMode(Mode.BOTH);
        } else
        {
            mListView.setMode(Mode.PULL_FROM_START);
        }

    }

    /**
     * stopTimer runs first so the matching timeout cannot also fire for this request. 243 matches
     * the timer started for page 0, and -1 is the type id that requestMoreRing sets for the next
     * page.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean hasErr)
    {
        stopTimer(requestId);
        switch (requestId)
        {
            case 243:
                // Any error or null result is passed on as null, so onQueryRingResult shows the
                // failure.
                if (!hasErr && result != null)
                {
                    onQueryRingResult((QueryColumnResResult) result, false);
                } else
                {
                    onQueryRingResult(null, false);
                }
                break;
            case -1:
                if (!hasErr && result != null)
                {
                    onQueryMoreRingResult((QueryColumnResResult) result);
                } else
                {
                    onQueryMoreRingResult(null);
                }
                break;
        }
    }

    /**
     * Runs when a request's timer expires before a response: every pending request on this queue
     * is cancelled and the user is told to retry.
     */
    @Override
    public void onTickTimeout(int requestId)
    {
        switch (requestId)
        {
            case -1:
                toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
                mListView.onRefreshComplete();
                if (mRequestQueue != null)
                {
                     RequestHelper.cancelAll(mRequestQueue);
                }
                break;
            case 243:
            {
                toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
                if (mRequestQueue != null)
                {
                     RequestHelper.cancelAll(mRequestQueue);
                }
                // Passing true selects the timeout text for the failure toast or failed view.
                onQueryRingResult(null, true);
                break;
            }
        }
    }

    @Override
    public void onOpenDiyRingTaskSuccess(SubmitColorringTaskResult result, int requestId)
    {
        analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_ORDER_DIYRING);
    }
    
    @Override
    public void onOrderRingtoneSuccess(BaseResult result, int orderType)
    {
        super.onOrderRingtoneSuccess(result, orderType);
        if (orderType == OrderConstants.a)
        { // 彩铃
            
            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_CR_SUCCESS);
        } else
        { // 彩铃变更包月
            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_OPTCR);
        }
    }

    /**
     * Remembers the row so a returning screen can restore it, notes whether this row is the one
     * now playing, and starts the free-send theme request.
     */
    @Override
    public void onClickShare(int idx, RingResItem entry)
    {
        NotificationRingItem notiRingItem = new NotificationRingItem(mColumn
                .id, entry.getId(), entry.getTitle(), entry.mSinger, entry);
        
        mCurPlayDetailData = new ExclPagePlayDetailData(mCurPlayCategory,
                idx, null, notiRingItem, entry);

        // 检测是否是分享正在播放的铃声
        PlayState state = getPlayer().getPlayState();
        PlayableItem item = getPlayer().getCurrentItem();
        // Counts as playing only when the index, the player state and the exact item object all
        // match.
        if (mCurPlayIndex == idx && state == PlayState.PLAYING &&
                item == mCurPlayItem)
        {
            // 正在播放
            mIsShareRingPlaying = true;
        }
        else
        {
            mIsShareRingPlaying = false;
        }
        
        mShareDymInfoLabel = new EnjoyDymInfoLabel(idx, entry, mAdapter);
        onClickFreeSend();
    }
    
    /**
     * Logs the event and opens the ring detail screen, then stores what onActivityResult needs to
     * restore the playing row on return.
     */
    @Override
    public void onClickComment(int index, RingResItem ringResItem)
    {
        if (ringResItem != null)
        {
            analyseRingEvt(ringResItem, RingStat.OPT_ENTER_DETAIL);
            gotoRingDetailActivity(ringResItem,
                    mCurPlayCategory, index, true, "exclusive", mColumn.id, mColumn.name);

            NotificationRingItem notiRingItem = new NotificationRingItem(mColumn
                    .id, ringResItem.getId(), ringResItem.getTitle(),
                    ringResItem.mSinger, ringResItem);
            mCurPlayDetailData = new ExclPagePlayDetailData(
                    mCurPlayCategory, index, null, notiRingItem, ringResItem);
        }
    }

    /**
     * A logged-in user toggles at once; anyone else is sent to login with code 14, and
     * handleOtherCommand calls enjoyRing for that code afterwards.
     */
    public void onClickLike(int index, RingResItem ringResItem)
    {
        mEnjoyDymInfoMark = new EnjoyDymInfoLabel(index, ringResItem, mAdapter);
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();

        if (info != null && !info.isNotLogin())
        {
            enjoyRing();
        } else
        {
            login(14);
        }
    }
    
    /**
     * Undoes the optimistic toggle from enjoyRing when the request fails. For example, a liked
     * ring with 3 likes was shown as not liked with 2; here isLike is false, so it becomes liked
     * again with 3.
     */
    final void onSetOrCancelLikeRingFailed(String desc, Object mRingResItemObj)
    {
        EnjoyDymInfoLabel ringResItem = (EnjoyDymInfoLabel) mRingResItemObj;
        RingResItem item = ringResItem.mRingResItem;
        if (item != null)
        {
            int likeCount = item.getLikeCount();
            if (item.isLike())
            {
                item.setLike(false);
                if (likeCount > 0)
                {
                    item.setLikeCount(String.valueOf(likeCount - 1));
                }
            } else
            {
                item.setLike(true);
                likeCount++; // 前面已减掉，此处增回
                item.setLikeCount(String.valueOf(likeCount));
            }
            ringResItem.mAdapter.notifyDataSetChanged();
            toast(desc);
        }
    }
    
    @Override
    public void onBackgroundPoolRequestError(int errorCode, int requestCode, final String desc,
            final Object mRingResItemObj)
    {
        // Only code 133 is handled; the undo is posted to mHandler so the adapter changes happen
        // from the handler.
        switch (requestCode)
        {
            case 133:
                mHandler.postEvent(new Runnable() {
                    public void run()
                    {
                        onSetOrCancelLikeRingFailed(desc,mRingResItemObj);
                    }
                });
                break;
        }
    }
    
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int requestCode,
            String desc, Object userObj)
    {
        // A null or failed result goes to the error path with code -1, so both kinds of failure
        // undo the toggle the same way.
        if (result == null || result.requestFailed())
        {
            onBackgroundPoolRequestError(-1, requestCode, desc, userObj);
            return;
        }

        switch (requestCode)
        {
            case 133:
                // 喜欢/取消喜欢成功
                Message message = mHandler.obtainMessage(100010, 0, 0, userObj);
                mHandler.sendMessageDelayed(message, 1000l);
                break;
        }
    }

    /**
     * Back clears the play notification state and finishes the host activity. A tap on the failed
     * view retries page 0 with the same request and timer id as a pull-down.
     */
    @Override
    public void onClick(View v)
    {
        if (v == mBackView)
        {
            setPlayNotifiExitSecPgFlag();
            mActivity.finish();
        } else if (mFailedViews != null && v == mFailedViews.mFailedLayout)
        {
            // The failed view is hidden first so the list is visible while its refreshing
            // indicator runs.
            showFailedLayout(false);
            
            QueryColumnResRequest request = new QueryColumnResRequest(mColumn.id);
            request.setPageIndex(String.valueOf(0));
            request.setPageId(null);
            mRequestQueue.add(RequestBuilder.build(request, this));
            startTimer(243);
            mListView.setRefreshing();
        } else if (v == mShareBtn)
        {
        }
    }

    private void onClickShareColumn()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only a back key on key down updates the notification flag; every key event is still
        // passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                setPlayNotifiExitSecPgFlag();
            }
            
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling a dialog also drops every pending request on this fragment's queue.
     */
    @Override
    public void onCancel(final DialogInterface dialog)
    {
        super.onCancel(dialog);

        if (mRequestQueue != null)
        {
            RequestHelper.cancelAll(mRequestQueue);
        }
    }

    @Override
    public void onDownloadStarted(WebMusicItem webmusicItem)
    {
        // Posted through mHandler, so the adapter's reset to zero progress and the downloading
        // state happens from the handler.
        mHandler.postEvent(new Runnable() {

            @Override
            public void run()
            {
                if (mAdapter != null)
                {
                    mAdapter.setDownloadProgress(0, 0);
                    mAdapter.setDownloadState(1);
                }
            }
        });
    }

    @Override
    public void onProgress(WebMusicItem item)
    {
        // Progress is reported by the downloader; the sizes are read here and applied on the UI
        // thread.
        if (item != null && mActivity != null)
        {
            final int cts = item.getCurrentDownloadingSize();
            final int ts = item.getFileLength();
            AppLog.log("XXXXX", "进度：" + cts + "/" + ts);

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run()
                {
                    if (mAdapter != null)
                    {
                        // 下载已暂停，不更新进度
                        if (mAdapter.getDownloadState() == 2)
                        {
                            return;
                        }
                        mAdapter.setDownloadProgress(cts, ts);
                    }

                    mProgressTick = (mProgressTick + 1) % 5;
                }
            });
        }
    }

    @Override
    public void onProgressMax()
    {

    }

    /**
     * On success the adapter leaves the download state. If the file is found in the download
     * directory, the set-ring dialog opens with request code 102, the code onActivityResult
     * handles for a picked contact.
     */
    @Override
    public void onDownloadCompleted()
    {
        if (mActivity != null)
        {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run()
                {
                    if (mMusicItem != null)
                    {
                        mAdapter.setDownloadState(0);
                        
                        String fileName = mMusicItem.getFileName();
                        CacheManager.getInstance();
                        // The path is the download directory followed directly by the file name,
                        // the same directory startDownload gave the downloader.
                        String fullFileName = CacheManager.getDownloadDir() + fileName;
                        File file = new File(fullFileName);
                        if (file.exists())
                        {
                            mSetLocalRingDlg = new SetLocalRingDialog(
                                    mActivity, ColumnDetailFragment.this,
                                    102,
                                    mDownloadItem.getId(), mDownloadItem.getType(), fullFileName,
                                    fileName, mHandler, ColumnDetailFragment.this);
                            // The dialog reports back here: a failure shows a toast for its
                            // option, a success logs an event for its option.
                            mSetLocalRingDlg.setResultListener(new SetRingResultListener()
                            {
                                @Override
                                public void onCancelSet()
                                {
                                    //do nothing
                                }

                                @Override
                                public void onSetFailed(int setOption)
                                {
                                   hintSetLocalRingFaild(setOption);
                                }

                                @Override
                                public void onSetSuccess(int setOption)
                                {
                                    switch (setOption)
                                    {
                                        case 1: {
                                            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_RING_SUCCESS);
                                        }
                                        // 不加 break，继续记录联系人铃声事件
                                        case 4:
                                        {
                                            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_CONTACT_RING);
                                        }break;
                                        
                                        case 2:
                                        {
                                            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_ALRAM_SUCCESS);
                                        }
                                        break;
                                        
                                        case 3:
                                        {
                                            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SETSMS_SUCCESS);
                                        }break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            mSetLocalRingDlg.showDialog();
                        } else
                        {
                            AppLog.log("dev_two", "不应该到这里，这是一个BUG");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDownloadRingring(final String fileName)
    {
        // A blank file name ends with a toast; otherwise the download starts only when the network
        // check passes.
        mHandler.postEvent(new Runnable() {

            @Override
            public void run()
            {
                if (fileName == null || "".equals(fileName.trim()))
                {
                    toast("设置失败，请稍后再试");
                } else
                {
                    if (ConnectivityUtil.checkNetwork(mActivity))
                    {
                        startDownload();
                    }
                }
            }
        });
    }

    /**
     * Stops the dialog's preview and closes it before the toast; options other than 1, 2 and 3
     * show no toast.
     */
    final void hintSetLocalRingFaild(int setOption)
    {
    	if (mSetLocalRingDlg!= null)
    	{
    		mSetLocalRingDlg.stopPlay();
    		mSetLocalRingDlg.dismiss();
    	}
        
        switch(setOption)
        {
            case 1:
            	toast(R.string.set_local_ring_failed_tip);
                break;
            case 2:
            	toast(R.string.set_local_alarm_failed_tip);
            	break;
            case 3:
            	toast(R.string.set_local_sms_failed_tip);
            	break;
        }
    }

    /**
     * Does nothing when no URL can be derived for mDownloadItem; each call creates a new
     * downloader and replaces mMusicItem.
     */
    final void startDownload()
    {
        String downloadUrl = getDownloadUrl(mDownloadItem);
        if (downloadUrl == null)
        {
            return;
        }

        String fileName = getRingTitle(mDownloadItem, downloadUrl);

        mMusicItem = new WebMusicItem();
        mMusicItem.setFileDownloadUrl(downloadUrl);
        mMusicItem.setFileName(fileName);

        CacheManager.getInstance();
        String strDownloadPath = CacheManager.getDownloadDir();
        mWebDownload = new WebMusicDownloader(mMusicItem, mActivity, strDownloadPath);
        mWebDownload.setListener(this);
        mWebDownload.start();
        mProgressTick = 0;
    }

    /**
     * Does nothing when no download is running; otherwise it stops the downloader and drops the
     * reference.
     */
    private void stopDownload()
    {
        if (mWebDownload != null)
        {
            mWebDownload.stop();
            mWebDownload = null;
        }
    }

    /**
     * Opening a row stops any download and resets its state; a tap on the row that is already open
     * closes it by setting -1.
     */
    @Override
    public void onClickOpen(int idx, RingResItem entry)
    {
        stopDownload();
        if (mAdapter.getOpenedIndex() != idx)
        {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenedIndex(idx);
        } else
        {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenedIndex(-1);
        }
    }

    /**
     * Logs the click against the current playing ring, stops any earlier download and, when the
     * network is available, hands the entry to the base setLocalRing flow.
     */
    @Override
    public void onClickDownload(int idx, RingResItem entry)
    {
        analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_CLICK_DOWNLOAD);
        stopDownload();
        if (ConnectivityUtil.checkNetwork(mActivity))
        {
            mDownloadItem = entry;
            setLocalRing(
                    "4", entry);
        }
    }

    @Override
    public void onClickDelete(int idx, RingResItem entry)
    {

    }

    public void onClickRingItem(int idx, RingResItem entry)
    {
        onClickPlay(idx, entry);
    }

    /**
     * Toggles between pause and resume; resuming calls startDownload, which builds a new
     * downloader for mDownloadItem.
     */
    @Override
    public void onClickDownloadCtrl(int idx, RingResItem entry)
    {
        // 1：下载中，2：已暂停
        if (mAdapter.getDownloadState() == 1)
        {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else
        {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }


    /**
     * Changes the like state on screen at once, then sends the request; the failure text given to
     * the pool depends on the old state. For example, a ring with 5 likes that is not liked shows
     * as liked with 6, and the request asks to like it.
     */
    private void enjoyRing()
    {
        if (mEnjoyDymInfoMark != null && mEnjoyDymInfoMark.mRingResItem != null) {
            // 判断铃声是否为空
            RingResItem ringResItem = mEnjoyDymInfoMark.mRingResItem;
            BackgroundRequestPool mRequestProcessor = MyApplication.getInstance().getBackgroundRequestPool();
            mIsRingEnjoy = ringResItem.isLike();

            int likeCount = ringResItem.getLikeCount();
            if (mIsRingEnjoy) {
                ringResItem.setLike(false);
                // A count of 0 is left as it is and not taken below zero.
                if (likeCount > 0) {
                    --likeCount;
                    ringResItem.setLikeCount(String.valueOf(likeCount));
                }

            } else {
                ringResItem.setLike(true);
                ++likeCount;
                ringResItem.setLikeCount(String.valueOf(likeCount));
            }
            mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();
            // 生成请求

            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            // Reached only after the login check, so the config is expected to hold a user id.
            String mUserId = info.getUserId();
            SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(mUserId, ringResItem.getId(),
                    ringResItem.getType(), !mIsRingEnjoy);
            mRequestProcessor.submit(request, mIsRingEnjoy ? String.format(
                    "由于网络原因，取消喜欢\"%s\"失败", ringResItem.getTitle()) : String.format(
                    "由于网络原因，喜欢\"%s\"失败", ringResItem.getTitle()),
                    mEnjoyDymInfoMark, this);
        }
    }

    /**
     * Reports the new like state to the application and shows a result dialog, which is reused
     * after the first time and closed one second later by message 100015.
     */
    private void likeRingOk(Object obj) {

        if (obj != null) {
            MyApplication.getInstance().onLikeChanged(!mIsRingEnjoy);

            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeResultDialog(mActivity, !mIsRingEnjoy);
            } else {
                mLikeRingResultDlg.setLikeState(!mIsRingEnjoy);
            }

            // 显示结果
            mLikeRingResultDlg.show();
            mHandler.sendEmptyMessageDelayed(100015, 1000l);
        }
    }
    
    
    /**
     * A failure with data on screen only toasts; with nothing loaded, the failed view replaces the
     * list.
     */
    private void onFailedLayout(int hintMsg) {
        if (mRingResult != null) {
            toast(hintMsg, "onFailedLayout");
        } else {
            showFailedLayout(true);
        }
    }

    /**
     * Switches between the list and the failed view; hiding before the failed view exists just
     * shows the list.
     */
    private void showFailedLayout(boolean show) {
        if (show) {
            initFailedLayout();
            mListView.setVisibility(View.GONE);
            mFailedLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            if (mFailedLayout != null) {
                mFailedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the page after the stored one, using the stored page id; for example a stored index
     * of 2 gives index 3. Returns false when there is no data or no further page.
     */
    private boolean requestMoreRing()
    {
        if (mRingResult == null || !mRingResult.hasMore())
        {
            return false;
        }
        int newPageIdx = mRingResult.getPageIndex() + 1;
        String pageId = mRingResult.getPageId();

        ProtocolRequest request = new QueryColumnResRequest(
                mColumn.id);
        request.setPageIndex(String.valueOf(newPageIdx));
        request.setPageId(pageId);
        // Type id -1 marks this as a next-page request for onVolleyResponse and onTickTimeout, and
        // the timer is started under the same id.
        request.setRequestTypeId(-1);

        mRequestQueue.add(RequestBuilder.build(request, this));
        startTimer(request.getRequestTypeId(), 0);

        return true;
    }

    /**
     * Passes the entry's isUnCheck value on to the base setColorRing; a null entry is ignored.
     */
    @Override
    public void onClickSetColorRing(int idx, RingResItem entry) {
        if (entry == null)
        {
            return;
        }

        setColorRing(entry, entry.isUnCheck());
    }

    /**
     * Starts the theme request; its callbacks, onThemeRequestStart, onThemeRequestComplte and the
     * error and load callbacks, drive the wait dialog.
     */
    private void onClickFreeSend()
    {
        FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
        //直接分享
        mThemeRequestHelper = new FreeSendThemeHelper(mActivity, this);
        mThemeRequestHelper.start(true);
    }

    /**
     * Each of these downloader failures resets the row's progress and state and shows a matching
     * toast on the UI thread.
     */
    @Override
    public void onSdcardSpaceError()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.sd_no_storage_tips, "ExclusiveMainPageFragment::6");
            }
        });
    }

    @Override
    public void onSdcardInvalid()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.please_check_sd, "ExclusiveMainPageFragment::8");
            }
        });
    }

    /**
     * netConnected selects between a busy message and a no-network message.
     */
    @Override
    public void onError(final boolean netConnected)
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                if (netConnected)
                {
                    toast(R.string.system_busy, "ExclusiveMainPageFragment::7");
                } else
                {
                    toast(R.string.network_disable_please_check_it, "ExclusiveMainPageFragment::9");
                }
            }
        });
    }
    
    /**
     * Cancels any image load recorded on the view's tag.
     */
    private void removeImageLoaderTask(View v)
    {
        Integer loadId = (Integer) v.getTag(R.id.ic__load_id);
        if (loadId != null)
        {
            mImageCache.cancel(loadId.intValue());
        }
    }
    
    /**
     * A load is applied only when its id matches the header picture's current tag; it then goes to
     * the header and, if it exists, to the failed view picture.
     */
    @Override
    public void onImageLoaded(int loadId, Uri uri, Drawable drawable) {

        Object obj = mDetImg.getTag(R.id.ic__load_id);

        if (obj != null && loadId == ((Integer) obj).intValue()) {
            if (mFailedViews != null)
            {
                ViewCompat.setBackground(mFailedViews.mDetImg, drawable);
            }
            
            ViewCompat.setBackground(mDetImg, drawable);
        }

    }

    /**
     * Pull-down requests page 0 with no page id under timer id 243, and a successful answer
     * replaces the whole list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        QueryColumnResRequest request = new QueryColumnResRequest(mColumn.id);
        request.setPageIndex(String.valueOf(0));
        request.setPageId(null);
        mRequestQueue.add(RequestBuilder.build(request, this));
        startTimer(243);
    }

    /**
     * When there is nothing more to fetch, the refresh is ended through MSGID_NO_MORE instead of
     * directly.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!requestMoreRing()) {
            mHandler.obtainMessage(MSGID_NO_MORE).sendToTarget();
        }
    }

    @Override
    protected void cancelAllRequest() {
        super.cancelAllRequest();
        if (mRequestQueue != null) {
            RequestHelper.cancelAll(mRequestQueue);
        }
    }

    /**
     * Removes the image listener, cancels and stops the queue and nulls it so later checks skip
     * it, then cancels the header picture load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mImageCache != null) {
            mImageCache.unregisterOnImageLoadListener(this);
        }
        if (mRequestQueue != null) {
            RequestHelper.cancelAll(mRequestQueue);
            mRequestQueue.stop();
            mRequestQueue = null;

        }
        
        removeImageLoaderTask(mDetImg);
        
        setPlayNotifiExitSecPgFlag();
    }

    @Override
    public void onResume() {
        super.onResume();

        flowerCollectorPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        flowerCollectorPageEnd();
    }

    /**
     * Only when playOrStop returns 1 is the row marked, any download on a different row stopped
     * and the play notification shown.
     */
    @Override
    public void onClickPlay(int idx, final RingResItem entry) {

        int ret = playOrStop(entry, idx);

        mCurPlayRingResItem = entry;
        if (ret == 1)
        {
            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_PLAY);
            if (mAdapter != null)
            {
                int lastPlayIndex = mAdapter.getPlayingPosition();
                mAdapter.setPlayingPosition(mCurPlayIndex);
                // Switching to another row ends a download started for the previous one.
                if (lastPlayIndex != mCurPlayIndex) {
                    stopDownload();
                    mAdapter.setDownloadState(0);
                }

                mAdapter.setPlayingItem(mCurPlayItem);
            }

            mCurNotificationRingItem = new NotificationRingItem(mColumn
                    .id, mCurPlayRingResItem.getId(), mCurPlayRingResItem
                    .getTitle(), mCurPlayRingResItem.mSinger,
                    mCurPlayRingResItem);

            PlayNotificationManager.getInstance(mActivity).showNotification(
                    mCurNotificationRingItem);
        }
    }

    /**
     * A dialog that starts its own playback clears the row playing state.
     */
    @Override
    public void onDialogPlayStart()
    {
        if (mAdapter != null)
        {
            mAdapter.clearPlayState();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleOtherCommand(final int requestCode) {
        super.handleOtherCommand(requestCode);
        switch (requestCode) {
            case 14:
                enjoyRing();
                break;
        }
    }

    /**
     * Replays the last played entry at its stored index, which passes it through playOrStop again.
     */
    @Override
    public void onClickNotificationPlay()
    {
        if (mCurPlayRingResItem != null)
        {
            onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
        }
    }
    
    @Override
    public void notifySetColorRingAdapter()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Code 101 returns from the ring detail screen opened in onClickComment, where the saved
     * detail data restores which row is playing; code 102 delivers a picked contact to the
     * set-ring dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 101:
                {
                    if (data != null)
                    {
                        PlayState ps = getPlayer().getPlayState();
                        PlayableItem plItem = getPlayer().getCurrentItem();

                        if (mCurPlayDetailData != null)
                        {
                            // 恢复场景
                            ExclPagePlayDetailData detailData = (ExclPagePlayDetailData) mCurPlayDetailData;

                            mCurNotificationRingItem = detailData.mPlayNotiItem;

                            // The row is bound again only when the player's item differs from the
                            // one this page last played, or when none was recorded.
                            if (plItem != mCurPlayItem
                                    || mCurPlayItem == null
                                    )
                            {
                                // 需要点亮新播放的铃声
                                mCurPlayIndex = detailData.mCurPlayIndex;
                                mCurPlayRingResItem = detailData.mRingItem;

                                // The player's item is taken over only if it is playing and the
                                // notification manager's current item equals the saved one.
                                if (ps == PlayState.PLAYING
                                        && PlayNotificationManager.getInstance()
                                                .isCurrentItem(mCurNotificationRingItem))
                                {
                                    mCurPlayItem = plItem;

                                    if (mAdapter != null)
                                    {
                                        mAdapter.setPlayingItem(mCurPlayItem);
                                        mAdapter.setPlayingPosition(mCurPlayIndex);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            PlayNotificationManager.getInstance().setCurrentItem(
                                    mCurNotificationRingItem);
                        }
                    }
                }
                    break;
                /** 联系人设置回调 */
                case 102:
                    //返回的联系人结果包裹在bundle里面
                    if (data != null && mSetLocalRingDlg != null)
                    {
                        // The contact arrives inside a nested bundle; a missing bundle or contact
                        // leaves the dialog open.
                        Bundle contactBundle = data.getBundleExtra("extra_intent_name");
                        ContactInfo contactInfo = contactBundle == null ? null : (ContactInfo) contactBundle.getSerializable("extra_bundle_name");
                        if (contactInfo != null)
                        {
                            mSetLocalRingDlg.setRingForContact(contactInfo);
                            mSetLocalRingDlg.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else
        {
            switch (requestCode)
            {
                /** 联系人设置回调 */
                case 102:
                    // On the contact path, result code 1 means setting the ring failed.
                    if (resultCode == 1)
                    {
                        toast("对不起，由于某种原因设置联系人来电失败了");
                    }
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	public void onThemeRequestStart(int requestCode,boolean requestMore) {
		// Shows a wait dialog with a 30000 ms limit, tied to the request code.
		showWaitDialog(true, 30000,requestCode);
	}

	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		// Reuses the wait dialog under id 1101 while the first theme's picture loads, and hands
		// that theme to SendSongThemeManager with this fragment as its load listener.
		if (mWaitDialog != null)
		{
			mWaitDialog.reset();
			mWaitDialog.setRequestId(1101);
		}
		else
		{
			showWaitDialog(true, 30000,1101);
		}
		
		mSendThemeResult = result;

		// 显示转圈效果并解析主题图片
		FreeSendTheme theme = mSendThemeResult.mFreeSendThemeList.get(0);
		mSendSongThemeManager = SendSongThemeManager.getInstance();
		// Reset before the theme is set, because the manager is obtained through getInstance and
		// shared.
		mSendSongThemeManager.reset();
		mSendSongThemeManager.themeLoadListener = this;
		mSendSongThemeManager.setTheme(theme);
		mSendSongThemeManager.setThemeId(theme.mThemeId);
	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
		
	}

	@Override
	public void onThemeNoMore() {
		
	}

    @Override
    public void onThemeLoadError(final ThemeLoadCallback callback)
    {
        // Theme failures dismiss the wait dialog and show a toast on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                dismissWaitDialog();
                toast(R.string.downlload_send_theme_error);
            }
        });
    }

    @Override
    public void onThemeLoadStart(ThemeLoadCallback callback)
    {

    }

    @Override
    public void onThemeLoadComplete(final ThemeLoadCallback callback)
    {
        // Posted to the UI thread, where the wait dialog is dismissed before the share step goes
        // on.
        runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                dismissWaitDialog();
                AppLog.log("dev_one", "主题图片下载完成...");
                gotoSendSongActivity(callback);
            }
        });
    }
    
    private void uninitNotiPlayer()
    {
        // 清除通知
        setPlayNotifiExitSecPgFlag();
    }

	@Override
	public void onThemeRequestError(String errCode, final String errDesc) {
		// Shows the error text that came with the failed theme request.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				toast(errDesc);
			}

		});
	}

    /**
     * Pairs a ring with the adapter showing it, so the like callbacks can redraw the right list;
     * the index is accepted but not stored.
     */
    static class EnjoyDymInfoLabel
    {
        public RingResItem        mRingResItem;

        public ColorRingAdapter   mAdapter;

        public EnjoyDymInfoLabel(int idx, RingResItem ringResItem, ColorRingAdapter adapter)
        {
            super();
            mRingResItem = ringResItem;
            mAdapter = adapter;
        }
    }

    /**
     * Adds the ring itself to the base play detail data, so onActivityResult can restore
     * mCurPlayRingResItem.
     */
    class ExclPagePlayDetailData extends BaseBLIVFragment.PlayDetailData
    {
        public RingResItem mRingItem;

        public ExclPagePlayDetailData(int category, int idx, BaseAdapter adapter,
                                      NotificationRingItem notiItem, 
                                      RingResItem ringItem)
        {
            super( category, idx, adapter, notiItem);
            mRingItem = ringItem;
        }
    }

    /**
     * Holds the failed view's copies of the header views, filled once by initFailedLayout.
     */
    static class ViewHolder
    {
        ImageView     mDetImg;

        MultiLineTextView    mDesc;

        TextView      mUpdateTimeTv;

        TextView      mShareTimesTv;

        View mFailedLayout;
    }
}
