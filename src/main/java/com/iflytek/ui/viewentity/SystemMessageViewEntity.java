/*
 * Runs a two-page message screen: page 0 lists system push messages and page 1 lists the signed-in
 * user's messages, each in its own pull-to-refresh list with a text label for empty or failed
 * loads. Pulling down sends a refresh request and pulling up asks for the next page using the
 * stored page id and index, with this object as the listener for every request. Completions and
 * errors are routed by request type id onto the UI handler, where result handlers replace or
 * extend the stored result, rebuild or notify the adapter, and pick the list mode from hasMore.
 * Each request starts a timer that completion stops and timeout turns into a cancel, and the login
 * state from AppConfigHolder gates the whole user page.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgRequest;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult.BaiduSystemPushMessageWrapper;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgRequest;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.viewentity.adapter.PushMessageAdapter;
import com.iflytek.ui.viewentity.adapter.SystemMessageClickListener;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.StringUtils;

import java.util.List;

public class SystemMessageViewEntity extends BaseViewEntity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, HttpResponseListener,
		UserMessageAdapter.OnClickMessageListener, SystemMessageClickListener {

	/**
	 * Screen-chosen negative ids set on outgoing requests, so the shared completion, error and
	 * timeout callbacks can tell load-more and refresh calls apart from the ids 119 and 205 that
	 * the same callbacks also route.
	 */
	private final static int QUERY_MORE_USER_MESSAGE_REQUEST_ID = -1;
	private final static int QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID = -98;
	private final static int REFRESH_SYSTEM_MESSAGE_REQUEST_ID = -99;

	/**
	 * Intrinsic width of the auther_img drawable, measured in createView and passed to every
	 * UserMessageAdapter that setMessageAdapter builds.
	 */
	private int mUserIconWidth;
	private ViewPager mViewPager;
	/**
	 * Index 0 is the push-info tab and index 1 the user-message tab in all three arrays;
	 * setCurrentTabView depends on there being exactly two entries because it addresses the other
	 * one as 1 - index.
	 */
	private View[] mViewTabs = new View[2];
	private TextView[] mTabTitles = new TextView[2];
	private View[] mTabBottomLines = new View[2];

	private PullToRefreshListView mUserMessageListView;
	private PullToRefreshListView mSysPushInfoListView;
	private QueryUserPushMsgResult mUserMessageResult;

	private QuerySysPushMsgResult mSysPushInfoResult;
	private PushMessageAdapter mPushAdapter;
	private UserMessageAdapter mMessageAdapter;
	/**
	 * Shared by the system refresh and the system load-more, so refreshSystemMessage cancelling it
	 * stops whichever system request is pending.
	 */
	private RequestHandler mReqHandler;
	/**
	 * Handle of the user-message refresh; cancelRefresh cancels it on page changes and on timeout.
	 */
	private RequestHandler mRefReqHandler;
	private RequestHandler mMoreReqHandler;
	/**
	 * True only while a user load-more is in flight; every completion, error, timeout and
	 * cancelMoreRequest clears it, and requestMoreUserMessage refuses to send a second one while
	 * it is set.
	 */
	public boolean mRequestMoreIng = false;

	/**
	 * Index 0 is the label on the system page and index 1 the one on the user page, matching the
	 * pager positions and the index argument of setFailedImage.
	 */
	private TextView[] mEmptyImage = new TextView[2];
	public static final int MSG_REFRESH_COMPLETE = 100;
	public static final int MSG_GOTO_SELECTION_1 = 101;
	public static final int MSG_GOTO_SELECTION_2 = 103;

	// 点击昵称后，忽略同一位置随后的条目点击
	private boolean mIsClicked = false;
	/**
	 * Position recorded by onClickNickName; -1 means no nickname click is waiting to suppress an
	 * item click.
	 */
	private int mClickIndex = -1;
	private boolean mIsGotoLogin = false;
	private boolean mFromNotif = false;

	/**
	 * The user result may arrive already loaded; if it is non-empty createView installs its
	 * adapter at once, and fromNotif makes the screen open on the user page instead of the system
	 * page.
	 */
	public SystemMessageViewEntity(Context context, Application application,
			AnimationActivity activity,
			QueryUserPushMsgResult QueryUserPushMsgResult, boolean fromNotif) {
		super(context, application, activity);
		mUserMessageResult = QueryUserPushMsgResult;
		mFromNotif = fromNotif;
	}

	@Override
	public CharSequence getTitle() {
		return "我的消息";
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	/**
	 * Builds both list pages, wires the tabs and labels, and then queues the initial page choice
	 * instead of applying it directly, so it is handled after the view has been returned.
	 */
	protected View createView() {
		LayoutInflater flater = LayoutInflater.from(mContext);
		View contentView = flater.inflate(R.layout.my_message_layout, null);
		mViewPager = (ViewPager) contentView.findViewById(R.id.list_pager);
		mViewTabs[0] = contentView.findViewById(R.id.tab_message);
		mViewTabs[1] = contentView.findViewById(R.id.tab_push_info);

		mTabTitles[0] = (TextView) contentView.findViewById(R.id.message_title);
		mTabTitles[1] = (TextView) contentView
				.findViewById(R.id.pushinfo_title);

		mTabBottomLines[0] = contentView.findViewById(R.id.message_line);
		mTabBottomLines[1] = contentView.findViewById(R.id.pushinfo_line);

		mViewPager.setOnPageChangeListener(this);
		mViewTabs[0].setOnClickListener(this);
		mViewTabs[1].setOnClickListener(this);

		// 推送消息列表
		View pushInfoView = flater.inflate(R.layout.sys_msg_layout, null);
		mSysPushInfoListView = (PullToRefreshListView) pushInfoView
				.findViewById(R.id.base_pulllist);
		mSysPushInfoListView.setOnRefreshListener(this);

		mSysPushInfoListView.setHeaderDefaultSize(DisplayUtils.dpToPx(50.0F,
				mContext));
		if ((mSysPushInfoResult != null) && (!mSysPushInfoResult.isEmpty())) {
			setPushInfoAdapter();
		}

		mEmptyImage[0] = (TextView) pushInfoView.findViewById(R.id.empty_image);

		// 用户消息列表
		View userMessageView = flater.inflate(R.layout.sys_msg_layout, null);
		mUserMessageListView = (PullToRefreshListView) userMessageView
				.findViewById(R.id.base_pulllist);

		// The drawable is loaded only to read its intrinsic width for the user-message adapter.
		Resources msgR = mContext.getResources();
		Drawable dr = msgR.getDrawable(R.drawable.auther_img);
		mUserIconWidth = dr.getIntrinsicWidth();

		mUserMessageListView.setOnRefreshListener(this);
		mUserMessageListView
				.setBackgroundResource(R.drawable.activity_bg);
		mUserMessageListView.setHeaderDefaultSize(DisplayUtils.dpToPx(50.0F,
				mContext));

		if ((mUserMessageResult != null) && (!mUserMessageResult.isEmpty())) {
			setMessageAdapter();
		}

		mEmptyImage[1] = (TextView) userMessageView
				.findViewById(R.id.empty_image);

		// Both labels act as retry buttons: onClick maps a tap on the system label to
		// refreshSystemMessage and one on the user label to queryUserMessage.
		for (int i = 0; i < mEmptyImage.length; i++) {
			mEmptyImage[i].setOnClickListener(this);
		}

		// 创建ViewPager适配器
		View views[] = new View[2];
		// Pager position 0 holds the system list and position 1 the user list; every index-based
		// branch in the screen assumes this order.
		views[0] = pushInfoView;
		views[1] = userMessageView;
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
		mViewPager.setAdapter(pagerAdapter);

		// The pager starts on page 0, and ViewPager does not report selecting the page it is
		// already on, so the page-0 branch starts the system refresh itself instead of waiting for
		// onPageSelected.
		if (mFromNotif)
			mUIHandler.obtainMessage(MSG_GOTO_SELECTION_2).sendToTarget();
		else
			mUIHandler.obtainMessage(MSG_GOTO_SELECTION_1).sendToTarget();

		return contentView;
	}

	/**
	 * MSG_REFRESH_COMPLETE collapses the refresh header or footer on both lists at once, because
	 * callers post it without knowing which list is animating.
	 */
	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mUserMessageListView.onRefreshComplete();
			mSysPushInfoListView.onRefreshComplete();
			break;
		case MSG_GOTO_SELECTION_1:
			refreshSystemMessage();
			mViewPager.setCurrentItem(0);
			break;
		case MSG_GOTO_SELECTION_2:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Highlights tab index and dims the other; for index 1, the user-message underline gets the
	 * selection colour and the push-info underline goes transparent.
	 */
	private void setCurrentTabView(int index) {
		Resources msgR = mContext.getResources();

		int selectColor = msgR.getColor(R.color.seek_ring_tab_line);
		int noSelectColor = msgR.getColor(R.color.transparent);

		mTabBottomLines[index].setBackgroundColor(selectColor);
		mTabBottomLines[1 - index].setBackgroundColor(noSelectColor);

		int uncheckColor = msgR.getColor(R.color.seekringtab_nor);
		int checkedColor = msgR.getColor(R.color.seekringtab_sel);

		mTabTitles[index].setTextColor(checkedColor);
		mTabTitles[1 - index].setTextColor(uncheckColor);

	}

	/**
	 * Builds a new adapter over the message list of the current system result, so later appends to
	 * that list show after notifyDataSetChanged; Mode.BOTH enables the pull-up that loads more,
	 * and PULL_FROM_START leaves only pull-down refresh.
	 */
	private void setPushInfoAdapter() {
		mPushAdapter = new PushMessageAdapter(mSysPushInfoResult.mMessageList,
				mContext, this);
		mSysPushInfoListView.setAdapter(mPushAdapter);
		if (mSysPushInfoResult.hasMore()) {
			mSysPushInfoListView.setMode(Mode.BOTH);
		} else {
			mSysPushInfoListView.setMode(Mode.PULL_FROM_START);
		}

	}

	/**
	 * Releases the previous adapter before replacing it; otherwise works like setPushInfoAdapter
	 * for the user list.
	 */
	private void setMessageAdapter() {
		if (mMessageAdapter != null) {
			mMessageAdapter.onDestroy();
		}
		mMessageAdapter = new UserMessageAdapter(mUserMessageResult.mMessageList,
				mContext, mUserIconWidth, this);
		mUserMessageListView.setAdapter(mMessageAdapter);
		if (mUserMessageResult.hasMore()) {
			mUserMessageListView.setMode(Mode.BOTH);
		} else {
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
		}

	}

	/**
	 * Index 1 addresses the user page and any other index the system page; showing the label hides
	 * its list, and isNetFail picks the network-failure text over the no-messages text.
	 */
	public void setFailedImage(int index, boolean isShow, boolean isNetFail) {
		TextView emptyImage = mEmptyImage[index];
		if (index == 1) {
			if (isShow) {
				emptyImage.setVisibility(View.VISIBLE);
				mUserMessageListView.setVisibility(View.GONE);
				if (isNetFail)
					emptyImage.setText(mContext
							.getString(R.string.net_fail_tip));
				else
					emptyImage.setText(mContext
							.getString(R.string.no_msg_tip));
			} else {
				emptyImage.setVisibility(View.GONE);
				mUserMessageListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (isShow) {
				emptyImage.setVisibility(View.VISIBLE);
				mSysPushInfoListView.setVisibility(View.GONE);
				if (isNetFail)
					emptyImage.setText(mContext
							.getString(R.string.net_fail_tip));
				else
					emptyImage.setText(mContext
							.getString(R.string.no_msg_tip));
			} else {
				emptyImage.setVisibility(View.GONE);
				mSysPushInfoListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 用户消息
	 * 
	 */
	private void queryUserMessage() {
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if (info != null && !info.isNotLogin()) {
			setFailedImage(1, false, false);
			mUserMessageListView.setRefreshing();
		}
	}

	/**
	 * Runs on the request's callback thread, so timers and the load-more flag are reset here,
	 * while all view work is posted to the UI handler; a null result is treated as error -1. Each
	 * branch casts the result to the type that its request id was sent with.
	 */
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId) {
		mRequestMoreIng = false;
		stopAllTimer();
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null);
		} else {
			mUIHandler.postEvent(new Runnable() {
				public void run() {
					dismissWaitDialog();
					if (requestTypeId == REFRESH_SYSTEM_MESSAGE_REQUEST_ID
							|| requestTypeId == 119)
						onQuerySystemMessageResult((QuerySysPushMsgResult) result);
					else if (requestTypeId == QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID)
						onQueryMoreSystemMessageResult((QuerySysPushMsgResult) result);
					else if (requestTypeId == QUERY_MORE_USER_MESSAGE_REQUEST_ID)
						onQueryMoreUserMessageResult((QueryUserPushMsgResult) result);
					else if (requestTypeId == 205) {
						onQueryUserMessageResult((QueryUserPushMsgResult) result);
					}
				}
			});
		}
	}

	/**
	 * Routes the failure to the same handlers as a success, passing null, which each handler
	 * treats as a network failure; ids it does not list are ignored apart from the timer and flag
	 * reset.
	 */
	public void onHttpRequestError(int error, final int requestTypeId,
			String errdesciption) {
		mRequestMoreIng = false;
		stopAllTimer();
		if (requestTypeId == 128)
			dismissWaitDialog();
		mUIHandler.postEvent(new Runnable() {
			public void run() {
				switch (requestTypeId) {
				case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
					onQuerySystemMessageResult(null);
					break;
				case 119:
					onQuerySystemMessageResult(null);
					break;
				case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
					onQueryMoreUserMessageResult(null);
					break;
				case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
					onQueryMoreSystemMessageResult(null);
					break;
				case 205:
					onQueryUserMessageResult(null);
					break;

				}
			}
		});
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Cancels the user load-more and user refresh and collapses both lists' animations before
	 * loading the newly shown page, so a pending request for the other page cannot keep running in
	 * the background.
	 */
	public void onPageSelected(int position) {
		cancelMoreRequest();
		cancelRefresh();
		switch (position) {
		// 推送消息列表
		case 0: {
			onSelectedPushInfoPage();
			break;
		}
		// 用户消息列表
		case 1: {
			onSelectedUserMessagePage();
			break;
		}
		}
	}

	// 推送消息列表
	private void onSelectedPushInfoPage() {
		if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
			mSysPushInfoResult = null;
			mSysPushInfoListView.setRefreshing();
		}
		setCurrentTabView(0);
	}

	// 用户消息列表
	private void onSelectedUserMessagePage() {
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if (info != null && info.isLogin()) {
			if (mUserMessageResult == null || mUserMessageResult.isEmpty()) {
				mUserMessageResult = null;
				queryUserMessage(); // 查询用户消息
			}
			setCurrentTabView(1);
		}
	}

	/**
	 * Tells the two lists apart by identity; a pull on the user list while logged out only posts
	 * MSG_REFRESH_COMPLETE so the header collapses without sending anything.
	 */
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		if (refreshView == mUserMessageListView) {
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if (info == null || info.isNotLogin()) {
				mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
			} else {
				String userId = info.getUserId();
				QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(
						userId);
				setFailedImage(1, false, false);

				String url = request.getUrl();
				mRefReqHandler = HttpRequestSender
						.sendRequest(request, this, url, null);
				startTimer(request.getRequestTypeId(), 0);
			}
		} else {
			refreshSystemMessage();
		}
	}

	/**
	 * Cancels any pending system request first, then always asks for page index 0 with no page id,
	 * tagged with the local refresh id so the response replaces the list instead of being
	 * appended.
	 */
	private void refreshSystemMessage() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		setFailedImage(0, false, false);
		String url;
		QuerySysPushMsgRequest request = new QuerySysPushMsgRequest(null, 0);
		request.setRequestTypeId(REFRESH_SYSTEM_MESSAGE_REQUEST_ID);
		url = request.getUrl();
		mReqHandler = HttpRequestSender.sendRequest(request, this, url,
				null);
		mSysPushInfoListView.setRefreshing();
		startTimer(request.getRequestTypeId(), 0);
	}

	/**
	 * Only a dialog carrying request id 119 cancels anything here; other dialog ids are ignored.
	 */
	public void onCancel(DialogInterface dialog) {
		if (dialog instanceof ControlDialog) {
			ControlDialog cdlg = (ControlDialog) dialog;
			switch (cdlg.getRequestTypeId()) {
			case 119:
				cancelRequest();
				break;
			}
		}
	}

	private void cancelRequest() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		mSysPushInfoListView.onRefreshComplete();
	}

	/**
	 * Clears the load-more flag and stops the timers of both load-more kinds, but only cancels the
	 * user load-more handle and only collapses the user list.
	 */
	private void cancelMoreRequest() {
		mRequestMoreIng = false;
		if (mMoreReqHandler != null) {
			mMoreReqHandler.cancel();
			mMoreReqHandler = null;
		}

		if (mUserMessageListView != null) {
			mUserMessageListView.onRefreshComplete();
		}
		stopTimer(QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID);
		stopTimer(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
	}

	private void cancelRefresh() {
		if (mRefReqHandler != null) {
			mRefReqHandler.cancel();
			mRefReqHandler = null;
		}
		if (mUserMessageListView != null) {
			mUserMessageListView.onRefreshComplete();
		}

		if (mSysPushInfoListView != null) {
			mSysPushInfoListView.onRefreshComplete();
		}
		stopTimer(205);
		stopTimer(REFRESH_SYSTEM_MESSAGE_REQUEST_ID);
	}

	/**
	 * For the user list, a false return while a load-more is already in flight leaves the footer
	 * to that pending request instead of collapsing it and showing the no-more toast.
	 */
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (mUserMessageListView == refreshView) {
			if (!requestMoreUserMessage() && !mRequestMoreIng) {
				mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				toastNoMore();
			}
		} else {
			if (!queryMoreSystemMessage()) {
				mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				toastNoMore();
			}
		}
	}

	/**
	 * Continues from the stored paging state: with page index 2 stored, the request asks for index
	 * 3 under the same page id. It returns false when nothing has loaded yet or hasMore is false,
	 * which makes the caller show the no-more toast.
	 */
	private boolean queryMoreSystemMessage() {
		if (mSysPushInfoResult != null && mSysPushInfoResult.hasMore()) {
			QuerySysPushMsgRequest request = new QuerySysPushMsgRequest(
					mSysPushInfoResult.getPageId(),
					mSysPushInfoResult.getPageIndex() + 1);
			request.setRequestTypeId(QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID);
			String url = request.getUrl();
			mReqHandler = HttpRequestSender.sendRequest(request, this, url,
					null);
			startTimer(request.getRequestTypeId(), 0);
			return true;
		}
		return false;
	}

	/**
	 * Checks paging before login: with page index 0 of 3 it requests index 1, but with index 2 of
	 * 3 the test 3 < 3 fails and it returns false. The flag is set before sending so a second
	 * pull-up cannot start a parallel request.
	 */
	private boolean requestMoreUserMessage() {
		if (!mRequestMoreIng && mUserMessageResult != null) {
			int pageindex = mUserMessageResult.getPageIndex();
			int pageCount = mUserMessageResult.getPageCount();
			String pageId = mUserMessageResult.getPageId();
			if (pageindex + 1 < pageCount) {
				ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
				if (info == null || info.isNotLogin())
					return false;
				else {
					mRequestMoreIng = true;
					String userId = info.getUserId();
					QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(
							userId, pageId, pageindex + 1);
					String url = request.getUrl();
					request.setRequestTypeId(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
					mMoreReqHandler = HttpRequestSender.sendRequest(request, this,
							url, null);
					startTimer(request.getRequestTypeId(), 0);
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * A null or failed response only shows the failure label when nothing is displayed yet, so a
	 * stale list stays visible. An empty success likewise keeps the old list, while a non-empty
	 * success replaces the stored result, rebuilds the adapter and stamps the refresh time on the
	 * list header.
	 */
	final void onQuerySystemMessageResult(QuerySysPushMsgResult QuerySysPushMsgResult) {
		dismissWaitDialog();
		if (QuerySysPushMsgResult == null) {
			mSysPushInfoListView.onRefreshComplete();
			if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
				setFailedImage(0, true, true);
			}
		} else {
			if (QuerySysPushMsgResult.requestSuccess()) {
				if (QuerySysPushMsgResult.isEmpty()) {
					mSysPushInfoListView.onRefreshComplete();
					if (mSysPushInfoResult == null
							|| mSysPushInfoResult.isEmpty()) {
						setFailedImage(0, true, false);
					}
				} else {
					setFailedImage(0, false, false);
					mSysPushInfoResult = QuerySysPushMsgResult;
					setPushInfoAdapter();

					String time = BaseBLIViewEntity.formatRefreshTime();
					mSysPushInfoListView.a(time);
				}
				if (QuerySysPushMsgResult.hasMore()) {
					mSysPushInfoListView.setMode(Mode.BOTH);
				} else {
					mSysPushInfoListView.setMode(Mode.PULL_FROM_START);
				}
			} else {
				if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
					setFailedImage(0, true, false);
				}
				mSysPushInfoListView.onRefreshComplete();
			}
		}

	}

	/**
	 * Copies the response's paging fields into the stored result and appends its messages to the
	 * list the adapter already holds, so the next queryMoreSystemMessage continues from the new
	 * page index. It relies on the stored result and adapter existing, which holds after any
	 * non-empty refresh.
	 */
	final void onQueryMoreSystemMessageResult(QuerySysPushMsgResult QuerySysPushMsgResult) {
		if (QuerySysPushMsgResult == null) {
			toast(R.string.network_exception_retry_later,
					"SystemMessageViewEntity::5");
			mSysPushInfoListView.onRefreshComplete();
		} else if (QuerySysPushMsgResult.requestSuccess()) {
			mSysPushInfoResult.setPageCount(QuerySysPushMsgResult.getPageCount());
			mSysPushInfoResult.setPageId(QuerySysPushMsgResult.getPageId());
			mSysPushInfoResult.setPageIndex(QuerySysPushMsgResult.getPageIndex());
			mSysPushInfoResult.setPageSize(QuerySysPushMsgResult.getPageSize());
			mSysPushInfoResult.setTotal(QuerySysPushMsgResult.getTotal());
			mSysPushInfoResult.setHasMore(QuerySysPushMsgResult.getHasMore());
			mSysPushInfoResult.mMessageList
					.addAll(QuerySysPushMsgResult.mMessageList);
			mPushAdapter.notifyDataSetChanged();
			mSysPushInfoListView.a(BaseBLIViewEntity.formatRefreshTime());
			if (QuerySysPushMsgResult.hasMore()) {
				mSysPushInfoListView.setMode(Mode.BOTH);
			} else {
				mSysPushInfoListView.setMode(Mode.PULL_FROM_START);
			}
		} else {
			toast(QuerySysPushMsgResult.getReturnDesc());
			mSysPushInfoListView.onRefreshComplete();
		}
	}

	/**
	 * On failure the label appears only when no messages are shown; otherwise a toast reports it,
	 * using the network text for a null result and the server's description for a failed one. On
	 * success the result replaces the stored one, the per-user cache is updated, and an existing
	 * adapter is reused through replaceInfo.
	 */
	final void onQueryUserMessageResult(QueryUserPushMsgResult result) {
		if (result == null || result.requestFailed()) {
			mUserMessageListView.onRefreshComplete();
			if (mUserMessageResult == null || mUserMessageResult.isEmpty()) {
				setFailedImage(1, true, result == null);
			} else {
				if (result == null) {
					toast(R.string.network_exception_retry_later,
							"onQueryMoreUserMessageResult");
				} else {
					toast(result.getReturnDesc());
				}
			}
		} else {
			mUserMessageResult = result;
			CacheForEverHelper.updateUserMessageCache(AppConfigHolder.getInstance().getConfigInfo()
					.getUserId());
			if (mMessageAdapter != null) {
				mMessageAdapter.replaceInfo(result.mMessageList);
			} else {
				setMessageAdapter();
			}
			mUserMessageListView.onRefreshComplete();
			if (mUserMessageResult != null
					&& mUserMessageResult.hasMore()) {
				mUserMessageListView.setMode(Mode.BOTH);
			} else {
				mUserMessageListView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Failures are reported as in onQueryUserMessageResult; on success merge runs on the stored
	 * result before the new page's messages are appended, and the mode comes from the new page's
	 * hasMore.
	 */
	final void onQueryMoreUserMessageResult(final QueryUserPushMsgResult result) {
		if (result == null || result.requestFailed()) {
			mUserMessageListView.onRefreshComplete();
			if (mUserMessageResult == null || mUserMessageResult.isEmpty()) {
				setFailedImage(1, true, result == null);
			} else {
				if (result == null) {
					toast(R.string.network_exception_retry_later,
							"onQueryMoreUserMessageResult");
				} else {
					toast(result.getReturnDesc());
				}
			}
		} else {
			mUserMessageResult.merge(result);
			mUserMessageResult.mMessageList.addAll(result.mMessageList);
			if (mMessageAdapter != null) {
				mMessageAdapter.notifyDataSetChanged();
			}
			mUserMessageListView.onRefreshComplete();
			if (result.hasMore()) {
				mUserMessageListView.setMode(Mode.BOTH);
			} else {
				mUserMessageListView.setMode(Mode.PULL_FROM_START);
			}
		}

	}

	/**
	 * List positions include header rows, so the header count is subtracted first: with one
	 * header, tapped position 3 maps to message index 2; indices outside the stored list are
	 * ignored.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (mUserMessageListView.getRefreshableView() == parent) {
			if (mUserMessageResult == null)
				return;
			position -= ((ListView) mUserMessageListView
					.getRefreshableView()).getHeaderViewsCount();
			if (position < 0 || position >= mUserMessageResult.size())
				return;
			BaiduUserPushMessageWrapper wrapper = (BaiduUserPushMessageWrapper) mUserMessageResult.mMessageList
					.get(position);
			onClickUserMessageItem(position, wrapper);
		}

	}

	/**
	 * An index that no longer exists in the list, or a message without a sender, is silently
	 * ignored; otherwise the sender's profile opens as someone else's page.
	 */
	public void onClickAuthor(int position) {
		if (mUserMessageResult == null)
			return;
		List<BaiduUserPushMessageWrapper> list = mUserMessageResult.mMessageList;
		BaiduUserPushMessageWrapper wrapper = null;
		try {
			wrapper = list.get(position);
		} catch (IndexOutOfBoundsException e) {
		}
		if (wrapper == null) {
			return;
		}
		if (wrapper.mSendAuthor == null) {
			return;
		}
		Intent intent = new Intent(mContext, UserMainPageActivity.class);
		intent.putExtra("bindinfo", wrapper.mSendAuthor.toAccountInfo());
		intent.putExtra("isme", false);
		mActivity.startActivity(intent, R.anim.push_left_in,
				R.anim.push_right_out);
	}

	/**
	 * Records the position before opening the profile, so the item click that follows at the same
	 * position is swallowed once by onClickUserMessageItem.
	 */
	public void onClickNickName(int position) {
		mIsClicked = true;
		mClickIndex = position;
		onClickAuthor(position);

	}

	public void onClickNoticeBt() {
	}

	/**
	 * Builds the target intent from the message first, and a null intent means the tap does
	 * nothing. Notification messages of type "1" ask for confirmation and then queue a download of
	 * the linked app; every other message opens the intent directly.
	 */
	@Override
	public void onClickSystemMessageItem(int idx,
			BaiduSystemPushMessageWrapper msg) {
		if (msg == null)
			return;
		if (msg.mMessage == null) {
			return;
		}
		Intent intent = msg.mMessage.getActivityIntent(mContext, "1",
				msg.mMessageType);
		if (intent == null) {
			return;
		}
		if (msg.mMessage.isNotification()) {
			String mt = msg.mMessageType;
			if ("1".equals(mt)) {
				String url = ImageUrlHelper
						.getFullUrl(mContext, msg.mMessage.mMetaData.mUrl);
				final AppItem item = new AppItem();
				item.mAppId = "0";
				item.mAppName = "酷音铃声";
				item.mLinkUrl = url;
				item.mAppDesc = "酷音铃声";
				final ConfirmDialog dialog = new ConfirmDialog(mContext,
						item.mAppName, "是否确定下载？", false);
				dialog.setListener(new DialogClickListener() {

					@Override
					public void onClickOk() {
						addDownloadTask(item);
					}

					@Override
					public void onClickCancel() {
					}

				});
				dialog.show();
			} else {
				// 打开消息
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		} else {
			mActivity.startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * The message is marked read before the nickname check, so even a suppressed click updates the
	 * read state. The type is parsed with 0 as its default, so a missing or non-numeric type falls
	 * to the default branch.
	 */
	@Override
	public void onClickUserMessageItem(int idx,
			BaiduUserPushMessageWrapper msg) {
		// 该条消息已读
		if (msg != null) {
			msg.mIsRead = true;
			mMessageAdapter.notifyDataSetChanged();
		}
		if (mIsClicked && idx == mClickIndex) {
			mIsClicked = false;
			return;
		}

		int messageType = NumberFormatUtil.parseInt(
				msg.mMessageType, 0);
		switch (messageType) {
		case 1:
			// 审核驳回
			if (msg.mMessage != null && msg.mMessage.mMetaData != null) {
				new MessageDialog(mContext, "审核驳回",
						msg.mMessage.mMetaData.mText).showDialog();
			}
			break;
		case 2:
			// 审核通过
			if (msg.mMessage != null && msg.mMessage.mMetaData != null) {
				String ringName = msg.mMessage.mMetaData.mRN;
				if (ringName != null) {
					String text = String.format("你的彩铃《%s》已经审核通过", ringName);
					new MessageDialog(mContext, "彩铃审核通过", text).showDialog();
				}
			}
			break;
		// Types 3, 5 and 6 all open the profile of the user in mFID, building the account info
		// from the id, nickname and coin count in the message metadata.
		case 3: {
			// 跳转到个人主页
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mFID)) {
				Intent intent = new Intent(mContext,
						UserMainPageActivity.class);
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.mId = msg.mMessage.mMetaData.mFID;
				accountInfo.mNickName = msg.mMessage.mMetaData.mFN;
				accountInfo.mMoney = String
						.valueOf(msg.mMessage.mMetaData.mCoin);
				intent.putExtra("bindinfo", accountInfo);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		}

		case 4: {
			// 跳转到铃声详情
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mID)) {
				Intent intent = new Intent(mContext, RingDetailActivity.class);
				intent.putExtra("workid", msg.mMessage.mMetaData.mID);
				intent.putExtra("from_type", "msg");
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		}

		case 5: {
			// 跳转到个人主页
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mFID)) {
				Intent intent = new Intent(mContext,
						UserMainPageActivity.class);
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.mId = msg.mMessage.mMetaData.mFID;
				accountInfo.mNickName = msg.mMessage.mMetaData.mFN;
				accountInfo.mMoney = String
						.valueOf(msg.mMessage.mMetaData.mCoin);
				intent.putExtra("bindinfo", accountInfo);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		}
		case 6: {
			// 跳转到个人主页
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mFID)) {
				Intent intent = new Intent(mContext,
						UserMainPageActivity.class);
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.mId = msg.mMessage.mMetaData.mFID;
				accountInfo.mNickName = msg.mMessage.mMetaData.mFN;
				accountInfo.mMoney = String
						.valueOf(msg.mMessage.mMetaData.mCoin);
				intent.putExtra("bindinfo", accountInfo);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		}
		// Types 7 and 8 check their metadata but take no action.
		case 7:
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mID)) {

			}
			break;
		case 8:
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mID)) {

			}
			break;
		case 9:
			if (msg.mMessage != null && msg.mMessage.mMetaData != null) {
				new MessageDialog(mContext, "铃声被删除", msg.mMessage.mMetaData.mText)
						.showDialog();
			}
			break;
		default:
			if (msg.mMessage != null && msg.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(msg.mMessage.mMetaData.mText)) {
				new MessageDialog(mContext, "酷音铃声", msg.mMessage.mMetaData.mText)
						.showDialog();
			}
			break;

		}
	}

	/**
	 * Hands the item to the download service and only then confirms it with a toast.
	 */
	final void addDownloadTask(AppItem appItem) {
		KuRingManagerService.addDownloadTask(null, appItem);
		toast("该应用已加入下载队列");
	}

	/**
	 * Releases the user-message adapter before the base class tears down the view.
	 */
	@Override
	public void onDestroy() {
		if (mMessageAdapter != null)
			mMessageAdapter.onDestroy();
		super.onDestroy();
	}

	/**
	 * Maps each timed-out id to the cancel routine for its handle: user load-more, user refresh,
	 * or the shared system handle for 119 and both system ids. The toast is shown for every id.
	 */
	@Override
	public void onTimeout(ControlDialog dialog, int requestTypeId) {
		mRequestMoreIng = false;
		switch (requestTypeId) {
		case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
			cancelMoreRequest();
			break;
		case 205:
			cancelRefresh();
			break;
		case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
		case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
		case 119:
			cancelRequest();
			break;
		}
		toast(R.string.network_timeout, "SystemMessageViewEntity::1");
	}

	/**
	 * The user tab switches pages only when logged in; the empty labels act as retry buttons for
	 * their own pages.
	 */
	@Override
	public void onClick(View v) {
		if (v == mViewTabs[1]) {
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if (info != null && info.isLogin()) {
				mViewPager.setCurrentItem(1);
			}
		} else if (v == mViewTabs[0]) {
			mViewPager.setCurrentItem(0);
		} else if (v == mEmptyImage[1]) {
			queryUserMessage();
		} else if (v == mEmptyImage[0]) {
			refreshSystemMessage();
		}
	}

	/**
	 * After request code 100 returns OK while logged in, the screen moves to the user page; if it
	 * is already showing, onPageSelected would not fire, so the selection logic is run directly.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
				if (info != null && info.isLogin()) {
					if (mViewPager.getCurrentItem() != 1) {
						mViewPager.setCurrentItem(1);
					} else {
						onSelectedUserMessagePage();
					}
				}
				break;
			}
		}
	}

	/**
	 * When the flag is set, the screen falls back to page 0 without animation if the user is still
	 * logged out on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mIsGotoLogin) {
			mIsGotoLogin = false;
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if (info == null || info.isNotLogin()) {
				mViewPager.setCurrentItem(0, false);
			}
		}
	}
}
