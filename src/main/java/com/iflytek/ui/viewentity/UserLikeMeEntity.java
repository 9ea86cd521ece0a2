/*
 * Shows, in a pull-to-refresh list, the accounts returned by a paged QueryEnjoyUserRequest for the
 * user in mBindInfo, with a text tip when the list is empty and a tap-to-retry view after a
 * network error. queryUserEnjoy builds and sends each request. The HTTP callbacks move onto
 * mUIHandler, stop timers and dialogs, then hand successes to onQueryEnjoyUserOK, which either
 * merges a further page into mUserResult or replaces it with a new adapter. The sign of the
 * request type id says whether a reply replaces or merges, and the cancel, timeout and completion
 * handlers all switch on that same id. mUserResult stays null until the first successful reply,
 * and several entry points load only when it is null or empty.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.LoadingListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserRequest;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.DisplayUtils;

/**
 * Acts as its own click, refresh, loading, HTTP and adapter listener, so every callback lands on
 * this one object and works on its shared fields.
 */
public class UserLikeMeEntity extends BaseBLIViewEntity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingListener,
		HttpResponseListener, EnjoyUserAdapter$ClickUserListener,
		EnjoyUserAdapter$OnClickEnjoyListener {
	/**
	 * Handle of the in-flight list query; queryUserEnjoy cancels the previous one before storing
	 * the next, so only the latest query is tracked.
	 */
	private RequestHandler mRequestHandler;
	private RequestHandler mReqRemoveHandler;
	PullToRefreshListView mUserListView;
	private EnjoyUserAdapter mUserAdapter;
	private TextView mUserEmptyTV;
	private View mEmptyView;
	private ViewStub mEmptyVS;
	/**
	 * Accumulated pages of accounts; null until the first successful query, and the source of the
	 * paging state (page index, page id, hasMore) and of the adapter's list.
	 */
	private QueryEnjoyUserResult mUserResult;
	private BindInfo mBindInfo;
	private boolean mIsMe = false;
	/**
	 * Makes onResume skip its reload on the first resume only.
	 */
	private boolean mIsFristEnter = true;
	private NotifyNumberListener mNumberListener;
	/**
	 * Position of the last account opened through onClickUser; onRemoveUserOK removes the entry at
	 * this index.
	 */
	private int mRemoveIndex;

	public UserLikeMeEntity(Context context, Application application,
			AnimationActivity activity, BindInfo bindInfo, boolean isMe) {
		super(context, application, activity);
		mBindInfo = bindInfo;
		mIsMe = isMe;
	}

	private void cancelRemoveReq() {
		if (mReqRemoveHandler != null) {
			mReqRemoveHandler.cancel();
			mReqRemoveHandler = null;
		}
	}

	private void cancelRequest() {
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	private String getUserId() {
		return mBindInfo != null ? mBindInfo.mId : null;
	}

	/**
	 * Negative counts are dropped, and nothing is sent until setNumberListener has supplied a
	 * listener.
	 */
	private void notifyTotalCount(int count) {
		if (mNumberListener != null && count >= 0) {
			mNumberListener.onNotifyNumber(this, count);
		}
	}

	/**
	 * A further page (isRefresh false) is merged only when the list already holds accounts. A
	 * refresh, or a first or empty result, replaces mUserResult, destroys the old adapter, builds
	 * a new one on the new account list and reports the total. For example, page 1 arriving after
	 * a non-empty page 0 is merged, while page 0 from a pull-down always rebuilds.
	 */
	final void onQueryEnjoyUserOK(QueryEnjoyUserResult result, boolean isRefresh) {
		if (mUserResult != null && !mUserResult.isEmpty() && !isRefresh) {

			mUserResult.merge(result);
			mUserAdapter.notifyDataSetChanged();
		} else {
			mUserResult = result;
			if (mUserAdapter != null) {
				mUserAdapter.onDestroy();
			}
			mUserAdapter = new EnjoyUserAdapter(mContext,
					mUserResult.getAccountList(), false, this);
			mUserAdapter.setOnClickEnjoyListener(this);
			mUserListView.setAdapter(mUserAdapter);
			notifyTotalCount(mUserResult.getTotal());
		}
		switchUserView();
		mUserListView.a(formatRefreshTime());
		// Pull-up loading stays enabled only while the reply reports more pages; otherwise only
		// pull-down refresh remains.
		if (mUserResult != null && mUserResult.hasMore()) {
			mUserListView.setMode(Mode.BOTH);
		} else {
			mUserListView.setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Drops the account at mRemoveIndex from the shown list. Once the list is empty, it reloads
	 * page 0 with a wait dialog so either fresh data or the empty tip appears.
	 */
	final void onRemoveUserOK() {
		dismissWaitDialog();
		mUserResult.getAccountList().remove(mRemoveIndex);
		mUserAdapter.notifyDataSetChanged();
		if (mUserResult.isEmpty()) {
			queryUserEnjoy(0, true, false);
		}
	}

	/**
	 * Returns whether a request went out. Page 0 is always sent; a later page is sent only when
	 * mUserResult exists and hasMore is true, and it then carries the previous reply's page id.
	 * Example: with page index 2, execute asks for page 3; if hasMore is false this returns false
	 * and the caller shows its no-more toast.
	 */
	private boolean queryUserEnjoy(int page, boolean showWaitDialog,
			boolean cleanUpResultBeforeMerge) {
		boolean sendRequest = false;
		QueryEnjoyUserRequest request = null;
		String uid = getUserId();
		request = new QueryEnjoyUserRequest(uid, "3");
		request.setPage(String.valueOf(page));
		if (page > 0) {
			if (mUserResult != null && mUserResult.hasMore()) {
				request.setPageId(mUserResult.getPageId());
				sendRequest = true;
			}
		} else {
			sendRequest = true;
		}
		// a negative request id marks a pull-down refresh that replaces the list
		if (cleanUpResultBeforeMerge) {
			request.setRequestTypeId(-request.getRequestTypeId());
		}
		if (sendRequest) {
			if (mRequestHandler != null) {
				mRequestHandler.cancel();
			}
			mRequestHandler = HttpRequestSender.sendRequest(request, this,
					request.getRequestBody(), null);
			// The wait dialog and the silent timer are both keyed by the request type id, which
			// lets the cancel and timeout handlers tell refreshes from page loads by its sign.
			if (showWaitDialog) {
				showWaitDialog(0, true, request.getRequestTypeId());
			} else {
				startTimer(request.getRequestTypeId(), 0);
			}
			mUserListView.setRefreshing();
		}
		return sendRequest;
	}

	/**
	 * Inflates the error ViewStub the first time it is shown. A ViewStub can be inflated only
	 * once, so the stub reference is cleared and later calls reuse mEmptyView.
	 */
	final void setEmptyViewVisilibity(boolean visible) {
		if (visible) {
			if (mEmptyView == null) {
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			mEmptyView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) mEmptyView.findViewById(R.id.empty_image);
			// On screens 480 px wide or narrower the error image is removed, leaving only text.
			// Wider screens get the drawable above the text, with its bounds set because
			// setCompoundDrawables needs them.
			if (DensityUtil.getScreenWidth(mContext) <= 480) {
				tv.setCompoundDrawables(null, null, null, null);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.error_def_img);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tv.setCompoundDrawables(null, drawable, null, null);
			}
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.GONE);
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	final void switchUserView() {
		switchUserView(mUserResult == null || mUserResult.isEmpty());
	}

	/**
	 * Picks the empty-tip text by mIsMe, hides the error view, and shows either the tip or the
	 * list, not both.
	 */
	private void switchUserView(boolean isEmpty) {
		if (!mIsMe) {
			mUserEmptyTV.setText("还没有人关注Ta");
		} else {
			mUserEmptyTV.setText("还没有人关注我");
		}
		if (isEmpty) {
			setEmptyViewVisilibity(false);
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.VISIBLE);
		} else {
			setEmptyViewVisilibity(false);
			mUserListView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected PlayableItem createPlayableItem(Object item, String url) {
		return null;
	}

	/**
	 * Must run before any method that touches mUserListView, mEmptyVS or mUserEmptyTV, since they
	 * are assigned only here.
	 */
	@Override
	protected View createView() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.reflistview, null);
		mUserListView = (PullToRefreshListView) contentView
				.findViewById(R.id.list_view);
		mEmptyVS = (ViewStub) contentView.findViewById(R.id.view_stub);
		mUserListView.setHeaderDefaultSize(DisplayUtils.dipToPx(50.0F, mContext));
		mUserEmptyTV = (TextView) contentView.findViewById(R.id.empty_text_tip);
		((ListView) mUserListView.getRefreshableView())
				.setFastScrollEnabled(false);
		mUserListView.setOnRefreshListener(this);
		return contentView;
	}

	/**
	 * Loads the next page behind a loading footer; it does nothing until a first result exists.
	 */
	@Override
	public void execute(boolean manual) {
		if (mUserResult != null) {
			if (queryUserEnjoy(mUserResult.getPageIndex() + 1, false, false)) {
				addLoadingLayout2();
			} else {
				toastNoMore();
			}
		}

	}

	@Override
	protected String formatAudioCacheFileName(Object item) {
		return null;
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		// Sent by onPullUpToRefresh when no next page can be requested; it stops the pull-up
		// spinner and tells the user.
		case 100:
			mUserListView.onRefreshComplete();
			toastNoMore();
			break;
		}
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem nowPlayItem,
			PlayableItem item, int nowPlayPosition, int position) {
		return false;
	}

	@Override
	public void notifySetColorRingAdapter() {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The dialog's request id is the one passed to showWaitDialog. Either sign of 148 cancels
		// the list request and stops the spinner, while 145 cancels the remove request.
		if (dialog != null && dialog instanceof ControlDialog) {
			switch (((ControlDialog) dialog).getRequestId()) {
			case 148:
			case -148:
				cancelRequest();
				mUserListView.onRefreshComplete();
				break;
			case 145:
				cancelRemoveReq();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the error view retries with a wait dialog and a full replace of the list.
		if (v == mEmptyView) {
			setEmptyViewVisilibity(false);
			queryUserEnjoy(0, true, true);
		}

	}

	@Override
	public void onClickEnjoy(int position) {

	}

	@Override
	public void onClickUser(int position) {
		if (mUserResult != null) {
			AccountInfo accountInfo = mUserResult.getAccount(position);
			if (accountInfo != null) {
				// Remembers the position so a later onRemoveUserOK removes this account.
				mRemoveIndex = position;
				Intent intent = new Intent(mContext, UserMainPageActivity.class);
				intent.putExtra("bindinfo", accountInfo);
				intent.putExtra("isme", false);
				mActivity.startActivityForResult(intent, 1000);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
		cancelRemoveReq();
		if (mUserAdapter != null) {
			mUserAdapter.onDestroy();
		}
	}

	/**
	 * A null result is treated as a network error with code -1. Otherwise all UI work is posted
	 * through mUIHandler. On success, 148 merges, -148 replaces and 145 removes. On failure the
	 * view is reset and the spinner stopped for list queries, while other ids show the server's
	 * description.
	 */
	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId) {
		mRequestMoreIng = false;
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null);
			return;
		}
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				stopTimer(requestTypeId);
				stopAllTimer();
				if (result.requestSuccess()) {
					switch (requestTypeId) {
					case 148:
						dismissWaitDialog();
						onQueryEnjoyUserOK((QueryEnjoyUserResult) result, false);
						break;
					case 145:
						onRemoveUserOK();
						break;
					case -148:
						dismissWaitDialog();
						onQueryEnjoyUserOK((QueryEnjoyUserResult) result, true);
						break;
					}
				} else {
					switchUserView();
					dismissWaitDialog();
					switch (requestTypeId) {
					case 148:
						mUserListView.onRefreshComplete();
						break;
					case -148:
						mUserListView.onRefreshComplete();
						break;
					default:
						toast(result.getReturnDesc());
						break;
					}
				}

			}
		});

	}

	@Override
	public void onHttpRequestError(int errorCode, final int requestTypeId,
			String originalMsg) {
		// Any failure shows the tap-to-retry view, which also hides the list and the empty tip.
		mRequestMoreIng = false;
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				setEmptyViewVisilibity(true);
				stopTimer(requestTypeId);
				stopAllTimer();
				dismissWaitDialog();
				switch (requestTypeId) {
				case 148:
					mUserListView.onRefreshComplete();
					break;
				case -148:
					mUserListView.onRefreshComplete();
					break;
				}

			}
		});
	}

	/**
	 * Cancels every pending request and timer so no reply is handled while paused; onResume
	 * reloads if nothing was kept.
	 */
	@Override
	public void onPause() {
		mRequestMoreIng = false;
		stopAllTimer();
		cancelRequest();
		cancelRemoveReq();
		mUserListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		queryUserEnjoy(0, false, true);

	}

	/**
	 * When there is no result yet, or no further page, message 100 is sent instead of a request so
	 * the pull-up indicator still closes.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (mUserResult == null) {
			mUIHandler.obtainMessage(100).sendToTarget();
			return;
		}
		if (!queryUserEnjoy(mUserResult.getPageIndex() + 1, false, false)) {
			mUIHandler.obtainMessage(100).sendToTarget();
		}
	}

	/**
	 * The first resume is skipped. On later resumes a missing or empty list is reloaded from page
	 * 0 with a wait dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mIsFristEnter) {
			mIsFristEnter = false;
		} else {
			if (mUserResult == null || mUserResult.isEmpty()) {
				setEmptyViewVisilibity(false);
				queryUserEnjoy(0, true, false);
			}
		}

	}

	@Override
	public void onTimeout(ControlDialog dialog, int requestTypeId) {
		mRequestMoreIng = false;
		super.onTimeout(dialog, requestTypeId);
		switch (requestTypeId) {
		case 148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		case 145:
			cancelRemoveReq();
			break;
		case -148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		}
		// The timeout toast is shown for every request id, including ones not matched above.
		toast(R.string.network_timeout, "UserLikeMeEntity::2");
	}

	public void setNumberListener(NotifyNumberListener numberListener) {
		mNumberListener = numberListener;
	}

	/**
	 * Loads page 0 silently only while no result exists; once mUserResult is set, further calls do
	 * nothing, so switching back keeps the list.
	 */
	public void switchLikePerson() {
		if (mUserResult == null) {
			queryUserEnjoy(0, false, true);
		}
	}
}
