/*
 * Loads one user's list of works of the kind set by mType, a page at a time, and lets the owning
 * page keep it in step with other lists. createView builds the pull-to-refresh list and its
 * RingWorkAdapter. switchMakeWork sends the first query once; a pull down asks for the first page
 * again, and a pull up asks for the next page while the last answer says there is more. Each
 * answer, success or failure, goes through the UI handler into showResult, which merges or
 * replaces mResult, refills the adapter, sets the pull modes, reports the total and shows or hides
 * the empty tip. Opening and playing a row are passed to OnRingItemOpenOrPlayListener, and
 * WorkFragment carries the entity's settings in a Bundle so UserWorkActivity can host it.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.querydownloadworklist.DownloadWorkListRequest;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.querylikelist.LikeListRequest;
import com.iflytek.http.protocol.querymyringwork.MyRingWorkRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.SessionManager;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.adapter.RingWorkAdapter;
import com.iflytek.ui.viewentity.adapter.RingWorkListener;

/**
 * A user's works of one kind, a page at a time (pull up for more): type 0 the works made, 3 the
 * rings liked, 2 the rings downloaded. Rows play, open and share in a RingWorkAdapter, and their
 * download button opens the set-my-work popup; the total goes to the NotifyNumberListener. Shown in a user page's tabs, or in UserWorkActivity
 * through WorkFragment.
 */
public class UserWorkViewEntity extends BaseBLIViewEntity implements HttpResponseListener, RingWorkListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /** Hears a row of the list opened or played, so the page can close the other lists' rows. */
    public interface OnRingItemOpenOrPlayListener {
        /**
         * Called with this entity whenever the adapter's open row changes.
         */
        void onRingItemOpened(BaseViewEntity entity);

        void onRingItemPlayed(BaseViewEntity entity);
    }

    /** Hears each answer to the list's query. */
    public interface RequestMakeWorkListener {
        void onRequestMakeWorkComplete();
    }

    /**
     * Chooses the request in query and the title; any type other than 2 or 3 uses the made-works
     * request and title.
     */
    private final int mType;
    /**
     * Chooses between the two owner codes of the made-works request and between "我" and "TA" in
     * the title.
     */
    private final boolean mIsMe;
    /**
     * Whose list is read; a null user sends a null id.
     */
    private final BindInfo mUser;
    private PullToRefreshListView mListView;
    private TextView mEmptyTip;
    private RingWorkAdapter mAdapter;
    /**
     * The pages loaded so far, merged together. It stays null until a first page succeeds, and
     * that null is what lets switchMakeWork load again and lets a failure's reason stay shown.
     */
    private QueryUserActivityResult mResult;
    /**
     * The request in flight, or null when there is none; query cancels any pending one first, so
     * at most one is tracked.
     */
    private RequestHandler mRequestHandler;
    /**
     * Whether the request in flight asks for a next page, so showResult knows to merge rather than
     * replace.
     */
    private boolean mLoadingMore;
    private OnRingItemOpenOrPlayListener mOpenPlayListener;
    private NotifyNumberListener mNumberListener;
    private RequestMakeWorkListener mRequestMakeWorkListener;

    /** from and the last flag are part of the callers' form; isStorePage marks the liked list. */
    public UserWorkViewEntity(Context context, Application application, AnimationActivity activity, String from,
            int type, boolean isMe, boolean isStorePage, BindInfo user, boolean flag) {
        super(context, application, activity);
        mType = type;
        mIsMe = isMe;
        mUser = user;
    }

    /** The page UserWorkActivity shows for a type (2 is UserDownloadedViewEntity). */
    public static BaseFragment getInstance(int type, boolean isMe, boolean isStorePage, BindInfo user, String from) {
        // The settings travel in the fragment's arguments, which Android keeps when it recreates
        // the fragment.
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(WorkFragment.args(type, isMe, isStorePage, user));
        return fragment;
    }

    /**
     * For example, titleOf(3, false) gives "TA喜欢的铃声" and titleOf(0, true) gives "我的作品".
     */
    static String titleOf(int type, boolean isMe) {
        String who = isMe ? "我" : "TA";
        return type == 2 ? who + "下载的铃声" : type == 3 ? who + "喜欢的铃声" : who + "的作品";
    }

    public void setOpenPlayListener(OnRingItemOpenOrPlayListener listener) {
        mOpenPlayListener = listener;
    }

    public void setNumberListener(NotifyNumberListener listener) {
        mNumberListener = listener;
    }

    public void setRequestMakeWorkListener(RequestMakeWorkListener listener) {
        mRequestMakeWorkListener = listener;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.refresh_listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mListView.setOnRefreshListener(this);
        mEmptyTip = (TextView) view.findViewById(R.id.empty_tip_text);
        // The adapter gets 1 for the liked list (type 3) and the type itself otherwise; this
        // entity is its RingWorkListener, which is how the row callbacks below are reached.
        mAdapter = new RingWorkAdapter(mContext, null, mListView.getRefreshableView(), false, false,
                mType == 3 ? 1 : mType, mIsMe, this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    /** Loads the made works, once. */
    public void switchMakeWork() {
        // Later tab switches don't query again once a page has loaded; after a failed first load,
        // a switch tries again.
        if (mResult == null) {
            query(false);
        }
    }

    /** Loads the liked rings, once. */
    public void switchLikeRing() {
        switchMakeWork();
    }

    private void query(boolean more) {
        String userId = mUser != null ? mUser.mId : null;
        ProtocolRequest request;
        if (mType == 2) {
            request = new DownloadWorkListRequest(userId, "0");
        } else if (mType == 3) {
            request = new LikeListRequest(userId, "1", "0");
        } else {
            request = new MyRingWorkRequest(userId, mIsMe ? "1" : "3", "0");
        }
        // A next page reuses the last answer's page id and asks for its index plus one, so after
        // page 2 it asks for 3. Only onPullUpToRefresh passes true, and only when mResult is set.
        if (more) {
            request.setPageId(mResult.getPageId());
            request.setPageIndex(mResult.getPageIndex() + 1);
        }
        // The cancel comes before mLoadingMore is set and the request sent, so the flag always
        // describes the request held in mRequestHandler.
        cancelFirstReq();
        mLoadingMore = more;
        mRequestHandler = HttpRequestSender.send(request, this, request.getPostContent(), null);
    }

    public void cancelFirstReq() {
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    public void closeRingItem() {
        if (mAdapter != null) {
            mAdapter.setOpenPosition(-1);
        }
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
        // The answer is handed to mUIHandler so that showResult touches the list and views on its
        // thread.
        mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                showResult(result);
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        // An error counts as a null result, so showResult still ends the refresh and tells the
        // listener.
        onHttpRequestCompleted(null, requestTypeId);
    }

    /** A page that came: appended or the first; a failed first page shows the server's reason. */
    private void showResult(BaseResult result) {
        // Cleared first, because this request has finished.
        mRequestHandler = null;
        // Stops the pull spinner on success and on failure alike.
        mListView.onRefreshComplete();
        if (result != null && result.requestSuccess()) {
            QueryUserActivityResult page = (QueryUserActivityResult) result;
            // An answer is merged only when it is a next page and earlier pages exist. A first
            // load or a pull-down refresh replaces the list and drops the pages loaded before.
            if (mLoadingMore && mResult != null) {
                mResult.mergeInfo(page);
            } else {
                mResult = page;
            }
            mAdapter.setData(mResult.getDymList());
            // Pull up is offered only while the server reports more pages; otherwise only pull
            // down remains.
            mListView.setMode(mResult.hasMore() ? Mode.BOTH : Mode.PULL_FROM_START);
            if (mNumberListener != null) {
                mNumberListener.onNotifyNumber(this, mResult.getTotal());
            }
        } else if (mResult == null) {
            mEmptyTip.setText(result != null ? result.getReturnDesc() : mContext.getString(R.string.network_exception));
        }
        ((View) mEmptyTip.getParent()).setVisibility(mResult == null || mResult.isEmpty() ? View.VISIBLE : View.GONE);
        // Called after every answer, failures included.
        if (mRequestMakeWorkListener != null) {
            mRequestMakeWorkListener.onRequestMakeWorkComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        query(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // With no loaded page, or nothing more to fetch, the pull ends at once, so mResult is
        // never null when query(true) runs.
        if (mResult != null && mResult.hasMore()) {
            query(true);
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request, so no answer is awaited for a destroyed page.
        cancelFirstReq();
    }

    @Override
    public CharSequence getTitle() {
        return titleOf(mType, mIsMe);
    }

    /**
     * The adapter calls this when its open row changes, so the page can close the other lists'
     * rows through closeRingItem.
     */
    @Override
    public void onOpenPosChanged(BaseAdapter adapter) {
        if (mOpenPlayListener != null) {
            mOpenPlayListener.onRingItemOpened(this);
        }
    }

    @Override
    public void onClickPlay(int position, Object data) {
        if (mOpenPlayListener != null) {
            mOpenPlayListener.onRingItemPlayed(this);
        }
    }

    @Override
    public boolean hasLogined() {
        return SessionManager.getInstance().getConfigInfo().isLogin();
    }

    @Override
    public void onClickShare(FriendsDymInfo dymInfo) {
        // Shares through the base class, with the row's work id, work type and audio address.
        requestShare(dymInfo.mWorkId, dymInfo.mWorkType, dymInfo.getAudioUrl());
    }

    /** Offers the work as colour ring, phone ring, alarm or SMS tone, in the set-my-work popup at the button. */
    @Override
    public void onDownLoadClick(FriendsDymInfo dymInfo, View button) {
        showSetMyWorkDialog(button, dymInfo);
    }

    /** Not called: the adapter hands the button on, to the form above. */
    @Override
    public void onDownLoadClick(FriendsDymInfo dymInfo) {
    }

    // The rows' other actions are not offered on these lists.
    @Override
    public void onClickRemove(int pos, FriendsDymInfo dymInfo) {
    }

    @Override
    public void onClickEnjoy(FriendsDymInfo dymInfo) {
    }

    @Override
    public void onPlayImageClick(int position, FriendsDymInfo dymInfo, View showView) {
    }

    @Override
    public void showPlayTip() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onClearNewState(BaseAdapter adapter) {
    }

    @Override
    public void onClickLike(FriendsDymInfo dymInfo) {
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String url) {
        return null;
    }

    @Override
    protected String formatAudioCacheFileName(Object obj) {
        return null;
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem lhs, PlayableItem rhs, int lhsPos, int rhsPos) {
        return false;
    }

    @Override
    public void notifySetColorRingAdapter() {
        // Redraws every row from the adapter's current data.
        mAdapter.notifyDataSetChanged();
    }

    /** UserWorkActivity's page: shows one UserWorkViewEntity, of the type in its arguments. */
    public static class WorkFragment extends BaseFragment {

        private UserWorkViewEntity mEntity;

        /**
         * These keys are read back by createView and getTitle. The user goes in with
         * putSerializable, so BindInfo must be Serializable.
         */
        static Bundle args(int type, boolean isMe, boolean isStorePage, BindInfo user) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putBoolean("isme", isMe);
            args.putBoolean("isstorepage", isStorePage);
            args.putSerializable("user", user);
            return args;
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            // A new entity is built each time the view is created; from is passed empty and the
            // last flag false.
            mEntity = new UserWorkViewEntity(mActivity, mActivity.getApplication(), (AnimationActivity) mActivity, "",
                    args.getInt("type"), args.getBoolean("isme"), args.getBoolean("isstorepage"),
                    (BindInfo) args.getSerializable("user"), false);
            return mEntity.getView();
        }

        @Override
        public CharSequence getTitle() {
            // Read from the arguments rather than the entity, so the title is available before the
            // view exists.
            return titleOf(getArguments().getInt("type"), getArguments().getBoolean("isme"));
        }

        public void switchMakeWork() {
            // Before createView has run there is no entity, and a switch does nothing.
            if (mEntity != null) {
                mEntity.switchMakeWork();
            }
        }

        public void switchLikeRing() {
            switchMakeWork();
        }

        @Override
        public void onResume() {
            super.onResume();
            mEntity.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mEntity.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Null when the view was never created.
            if (mEntity != null) {
                mEntity.onDestroy();
            }
        }
    }
}
