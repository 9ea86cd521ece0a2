/*
 * Shows a pull-to-refresh list of the users an account follows, loads it page by page over HTTP,
 * and lets the owner unfollow entries. queryUserEnjoy sends the list request. The reply reaches
 * onHttpRequestCompleted, which runs on the UI handler and either rebuilds the adapter (on refresh
 * or when the list is empty) or merges the next page into the held QueryEnjoyUserResult. Unfollow
 * clicks send a separate request with its own handler; on success the row at mRemoveIndex is
 * removed and the new total goes to the number listener. Failed, cancelled or timed-out requests
 * stop the refresh spinner, and errors show a tap-to-retry view inflated lazily from a ViewStub.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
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
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserRequest;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.DisplayUtils;

/**
 * 关注的人
 */
public class UserLikePersonEntity extends BaseBLIViewEntity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, LoadingListener, HttpResponseListener, EnjoyUserAdapter$ClickUserListener, EnjoyUserAdapter$OnClickEnjoyListener
{
	/** 列表控件 */
	PullToRefreshListView mUserListView;

	/** 空视图 */
	private View mEmptyView;

	/** 空视图ViewStub */
	private ViewStub mEmptyVS;

	/**
	 * Text shown instead of the list when a successful load returns no users; its wording depends
	 * on mIsMe.
	 */
	private TextView mUserEmptyTV;

	/** 是否首次进入 */
	private boolean mIsFristEnter = true;

	/** 关注的人列表请求handler */
	private RequestHandler mRequestHandler;

	/** 关注的人适配器 */
	private EnjoyUserAdapter mUserAdapter;

	/**
	 * True when the list belongs to the current user; only then can entries be unfollowed, and the
	 * query type sent is "1" instead of "2".
	 */
	private boolean mIsMe;

	private BindInfo mBindInfo;

	/**
	 * Handle of the pending unfollow request, kept apart from mRequestHandler so either one can be
	 * cancelled alone.
	 */
	private RequestHandler mReqRemoveHandler;

	/**
	 * Row that onRemoveUserOK deletes. Both onClickEnjoy and onClickUser set it, so returning from
	 * a profile page with "needupdate" removes the row that was opened.
	 */
	private int mRemoveIndex;

	/** 关注的人列表 */
	private QueryEnjoyUserResult mUserResult;

	/**
	 * Receives the follow count; notifyTotalCount never passes it a negative value.
	 */
	private NotifyNumberListener mNumberListener;

	public UserLikePersonEntity(Context context, Application application, AnimationActivity activity, boolean isMe, BindInfo bindInfo)
	{
		super(context, application, activity);
		mIsMe = isMe;
		mBindInfo = bindInfo;
	}

	/**
	 * 取消取消关注请求
	 */
	private void cancelRemoveReq()
	{
		if (null != mReqRemoveHandler)
		{
			mReqRemoveHandler.cancel();
			mReqRemoveHandler = null;
		}
	}

	/**
	 * 取消请求
	 */
	private void cancelRequest()
	{
		if (null != mRequestHandler)
		{
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	private String getUserId()
	{
		return mBindInfo != null ? mBindInfo.mId : null;
	}

	private void notifyTotalCount(int count)
	{
		if (null != mNumberListener && count >= 0)
		{
			mNumberListener.onNotifyNumber(this, count);
		}
	}

	/**
	 * 请求关注的人成功
	 */
	final void onQueryEnjoyUserOK(QueryEnjoyUserResult result, boolean isRefresh)
	{
		// Replaces the data when nothing is held yet, the held list is empty, or this is a
		// pull-down refresh (type -148). Otherwise the page is appended. For example, a page-2
		// reply while 20 rows are shown is merged, and the adapter is only notified.
		if (null == mUserResult || mUserResult.isEmpty() || isRefresh)
		{
			mUserResult = result;
			if (mUserAdapter != null)
			{
				// Releases the old adapter before its replacement is created and attached.
				mUserAdapter.onDestroy();
			}
			mUserAdapter = new EnjoyUserAdapter(mContext, mUserResult.getAccountList(), mIsMe, this);
			mUserAdapter.setOnClickEnjoyListener(this);
			mUserListView.setAdapter(mUserAdapter);
			notifyTotalCount(mUserResult.getTotal());
		}
		else
		{
			mUserResult.merge(result);
			mUserAdapter.notifyDataSetChanged();
		}

		switchUserView();

		mUserListView.a(formatRefreshTime());
		// Pulling up for more is allowed only while the server reports more pages; otherwise only
		// pull-down refresh stays enabled.
		if (mUserResult != null && mUserResult.hasMore())
		{
			mUserListView.setMode(Mode.BOTH);
		}
		else
		{
			mUserListView.setMode(Mode.PULL_FROM_START);
		}
	}

	final void onRemoveUserOK()
	{
		dismissWaitDialog();
		// Reads the row before removing it so the app-wide list can be updated when the row is one
		// of the accounts for which isDuJiaAccount is true.
		AccountInfo accountInfo = (AccountInfo) mUserResult.getAccountList().get(mRemoveIndex);
		if (accountInfo.isDuJiaAccount())
		{
			MyApplication.getInstance().removeDuJiaAccount(accountInfo.mId);
		}
		mUserResult.getAccountList().remove(mRemoveIndex);
		mUserAdapter.notifyDataSetChanged();
		// Lowers the total by one for the removed row; the total is stored only if the result is
		// not negative.
		int total = mUserResult.getTotal() - 1;
		notifyTotalCount(total);
		if (total >= 0)
		{
			mUserResult.setTotal(total);
			notifyTotalCount(mUserResult.getTotal());
		}
		// After the last row is removed, the first page is fetched again with a wait dialog.
		if (mUserResult.isEmpty())
		{
			queryUserEnjoy(0, true, false);
		}
	}

	/**
	 * 请求关注的人列表
	 */
	private boolean queryUserEnjoy(int pageOffset, boolean isWaiting, boolean isRefresh)
	{
		// Hides the retry and empty views and shows the list before the request is sent, so the
		// spinner is visible.
		setEmptyViewVisilibity(false);
		mUserEmptyTV.setVisibility(View.GONE);
		mUserListView.setVisibility(View.VISIBLE);
		String userId = getUserId();
		String type = (mIsMe? "1":"2");
		QueryEnjoyUserRequest request = new QueryEnjoyUserRequest(userId,type);
		request.setPageIndex(String.valueOf(pageOffset));
		// An offset above zero asks for a later page. It needs a held result that reports more
		// pages, and it sends that result's page id. The method returns false when there is no
		// further page, and callers then report that nothing more is available.
		if (pageOffset > 0)
		{
			if (mUserResult == null || !mUserResult.hasMore())
			{
				return false;
			}
			request.setPageId(mUserResult.getPageId());
		}
		if (isRefresh)
		{
			// 刷新请求使用取负的请求类型
			request.setRequestTypeId(-request.getRequestTypeId());
		}
		// Only one list request runs at a time; a new one cancels the previous one.
		if (mRequestHandler != null)
		{
			mRequestHandler.cancel();
		}
		mRequestHandler = HttpRequestSender.send(request, this, request.getRequestContent(), null);

		// A blocking wait dialog and a silent timer are both tagged with the request type id, so
		// onCancel and onTimeout can tell a refresh from a plain load.
		if (isWaiting)
		{
			showWaitDialog(0, true, request.getRequestTypeId());
		}
		else
		{
			startTimer(request.getRequestTypeId(), 0);
		}

		mUserListView.setRefreshing();
		return true;
	}

	/**
	 * 设置空视图的可见性
	 */
	final void setEmptyViewVisilibity(boolean visible)
	{
		if (visible)
		{
			if (null == mEmptyView)
			{
				// The ViewStub can be inflated only once, so the stub is dropped and later calls
				// reuse mEmptyView.
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this); // 点击重新获取
				mEmptyVS = null;
			}
			mEmptyView.setVisibility(View.VISIBLE);

			TextView emptyTitleTV = (TextView) mEmptyView.findViewById(R.id.empty_image);
			// On screens 480 px wide or narrower the error image is removed, and only the text
			// remains.
			if (DensityUtil.getScreenWidth(mContext) <= 480)
			{
				emptyTitleTV.setCompoundDrawables(null, null, null, null);
			}
			else
			{
				Drawable errorDrawable = mContext.getResources().getDrawable(R.drawable.error_def_img);
				errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
				emptyTitleTV.setCompoundDrawables(null, errorDrawable, null, null);
			}
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
		else if (null != mEmptyView)
		{
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新界面列表信息
	 */
	final void switchUserView()
	{
		switchUserView(mUserResult== null || mUserResult.isEmpty());
	}

	/**
	 * 切换视图的显示
	 */
	private void switchUserView(boolean empty)
	{
		if(mIsMe){
			mUserEmptyTV.setText("你还没有关注感兴趣的人");
		}else{
			mUserEmptyTV.setText("Ta还没有关注的人呢");
		}
	
		setEmptyViewVisilibity(false);
		if (empty)
		{
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.VISIBLE);
		}
		else
		{
			mUserListView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected PlayableItem createPlayableItem(Object data, String playUrl)
	{
		return null;
	}

	@Override
	protected View createView()
	{
		// Finds the empty text, the ViewStub and the list view in the inflated layout, and
		// registers this entity for pull-down and pull-up events.
		View view = LayoutInflater.from(mContext).inflate(R.layout.reflistview, null);
		mUserEmptyTV = (TextView) view.findViewById(R.id.empty_text_tip);
		mEmptyVS = (ViewStub) view.findViewById(R.id.view_stub);
		mUserListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mUserListView.setHeaderDefaultSize(DisplayUtils.dipToPx(50.0F, mContext));
		((ListView) mUserListView.getRefreshableView()).setFastScrollEnabled(false);
		mUserListView.setOnRefreshListener(UserLikePersonEntity.this);

		return view;
	}

	@Override
	public void execute(boolean isRefresh)
	{
		if(mUserResult == null)
		{
			return;
		}
		// Asks for the page after the one held; toastNoMore runs when queryUserEnjoy finds no
		// further page.
		if(!queryUserEnjoy(mUserResult.getPageIndex() + 1, false, false)){
			toastNoMore();
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object data)
	{
		return null;
	}

	@Override
	public String getMenuTip()
	{
		return null;
	}

	@Override
	public CharSequence getTitle()
	{
		return null;
	}

	@Override
	protected void handleOtherUIMessage(Message msg)
	{
		super.handleOtherUIMessage(msg);
		switch (msg.what)
		{

		// Posted by onPullUpToRefresh when no further page can be requested; it ends the pull
		// gesture and shows the no-more toast.
		case 100:
			mUserListView.onRefreshComplete();
			toastNoMore();
			break;
		}
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem lhs, PlayableItem rhs, int lhsPlaySeek, int rhsPlaySeek)
	{
		return false;
	}

	@Override
	public void notifySetColorRingAdapter()
	{
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null)
		{
			if (requestCode == 1000)
			{
				// A profile page opened from onClickUser returned "needupdate", so the owner's
				// list drops that row the same way a direct unfollow does.
				if (mIsMe && data.getBooleanExtra("needupdate", false))
				{
					onRemoveUserOK();
					switchUserView();
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if (null != dialog && dialog instanceof ControlDialog)
		{
			ControlDialog ctlDialog = (ControlDialog) dialog;
			switch (ctlDialog.getRequestTypeId())
			{
			// 148 and -148 are the plain and refresh list queries; cancelling either one cancels
			// the request and ends the spinner. 145 is the unfollow request.
			case 148:
			case -148:
				cancelRequest();
				mUserListView.onRefreshComplete();
				break;
			case 145:
				cancelRemoveReq();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mEmptyView)
		{
			setEmptyViewVisilibity(false);
			queryUserEnjoy(0, false, true);
		}
	}

	@Override
	public void onClickEnjoy(int index)
	{
		// Unfollowing is possible only on the owner's own list, with data loaded and a known user
		// id. The index is stored before the request is sent, so the reply can find the row.
		if (mIsMe && mUserResult != null && getUserId() != null)
		{
			mRemoveIndex = index;
			AccountInfo accountInfo = mUserResult.getAccount(index);
			if (accountInfo != null)
			{
				String targetId = accountInfo.mId;

				if (targetId != null)
				{
					SetOrCancelEnjoyUserRequest request = new SetOrCancelEnjoyUserRequest(getUserId(), targetId, false);
					mReqRemoveHandler = HttpRequestSender.send(request, this, request.getRequestContent(), null);
					showWaitDialog(0, true, request.getRequestTypeId());
				}
			}
		}
	}

	@Override
	public void onClickUser(int index)
	{
		if (mUserResult != null)
		{
			AccountInfo accountInfo = mUserResult.getAccount(index);
			if (accountInfo != null)
			{
				mRemoveIndex = index;
				Intent intent = new Intent(mContext, UserMainPageActivity.class);
				intent.putExtra("bindinfo", accountInfo);
				intent.putExtra("isme", false);
				mActivity.startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelRequest();
		cancelRemoveReq();
		if (mUserAdapter != null)
		{
			mUserAdapter.onDestroy();
		}
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int reqTypeId)
	{
		// A null result goes through the error path. Any other result is handled inside a Runnable
		// posted to the UI handler, because the views are changed there.
		mRequestMoreIng = false;
		if (null == result)
		{
			onHttpRequestError(-1, reqTypeId, null);
		}
		else
		{
			mUIHandler.postEvent(new Runnable()
			{

				@Override
				public void run()
				{
					stopTimer(reqTypeId);
					stopAllTimer();
					if (result.requestSuccess())
					{
						switch (reqTypeId)
						{
						// A refresh reply replaces the list. A plain reply (148) also closes the
						// wait dialog and then merges or replaces the list.
						case -148:
							onQueryEnjoyUserOK((QueryEnjoyUserResult) result, true);
							break;
						case 145:
							onRemoveUserOK();
							break;
						case 148:
							dismissWaitDialog();
							onQueryEnjoyUserOK((QueryEnjoyUserResult) result, false);
							break;
						}
					}
					else
					{
						// When the server reports failure, list queries only stop the spinner, and
						// other request types show the server's description.
						switchUserView();
						dismissWaitDialog();
						switch (reqTypeId)
						{
						case -148:
						case 148:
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
	}

	@Override
	public void onHttpRequestError(int errType, final int reqTypeId, String errMsg)
	{
		mRequestMoreIng = false;
		mUIHandler.postEvent(new Runnable()
		{

			@Override
			public void run()
			{
				// Any error, including a failed unfollow, hides the list and shows the
				// tap-to-retry view.
				setEmptyViewVisilibity(true);
				stopTimer(reqTypeId);
				stopAllTimer();
				dismissWaitDialog();
				switch (reqTypeId)
				{
				case -148:
				case 148:
					mUserListView.onRefreshComplete();
					break;
				}
			}
		});
	}

	@Override
	public void onPause()
	{
		// On pause the timers and both pending requests are stopped, so no late reply changes
		// views that are not shown.
		mRequestMoreIng = false;
		stopAllTimer();
		cancelRequest();
		cancelRemoveReq();
		mUserListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		queryUserEnjoy(0, false, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// With no data loaded yet, or no further page, message 100 is posted instead of sending a
		// request.
		if (mUserResult == null)
		{
			mUIHandler.obtainMessage(100).sendToTarget();
		}
		else
		{
			if(!queryUserEnjoy(mUserResult.getPageIndex() + 1, false, false))
			{
				mUIHandler.obtainMessage(100).sendToTarget();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The first resume is skipped. Later resumes fetch again only if nothing was loaded or the
		// list became empty.
		if (mIsFristEnter)
		{
			mIsFristEnter = false;
		}
		else
		{
			if (mUserResult == null || mUserResult.isEmpty())
			{
				setEmptyViewVisilibity(false);
				queryUserEnjoy(0, true, false);
			}
		}
	}

	@Override
	public void onTimeout(ControlDialog dialog, int reqTypeId)
	{
		mRequestMoreIng = false;
		super.onTimeout(dialog, reqTypeId);
		switch (reqTypeId)
		{
		case 148:
		case -148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		case 145:
			cancelRemoveReq();
			break;
		default:
			break;
		}
		// The timeout toast is shown for every request type, after the matching request has been
		// cancelled.
		toast(R.string.network_timeout, "UserLikePersonEntity::2");
	}

	public void setNumberListener(NotifyNumberListener numberListener)
	{
		mNumberListener = numberListener;
	}

	public void switchLikePerson()
	{
		// Loads the first page as a refresh only the first time, while no result is held; later
		// calls keep the current data.
		if (mUserResult == null)
		{
			queryUserEnjoy(0, false, true);
		}
	}

}
