/*
 * Shows the logged-in user's push messages in a pull-to-refresh list. Pulling down asks for the
 * first page and pulling up asks for the next one. Both replies come back through the HTTP
 * listener callbacks, which post their handling to the UI handler. The held result,
 * mUserMessageResult, is shared state: a refresh replaces it, load-more merges into it and appends
 * its messages, and the list mode follows whether more pages remain. Each request starts a timer
 * keyed by its type id, which completion, error or timeout stops. Tapping a message marks it read
 * and acts on its type number.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgRequest;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 我的消息
 */
public class MyMessageEntity extends BaseViewEntity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, HttpResponseListener,
		UserMessageAdapter.OnClickMessageListener
{
	/**
	 * 加载更多消息的请求ID
	 */
	private static final int QUERY_MORE_USER_MESSAGE_REQUEST_ID = -1;
	
	/**
	 * 列表刷新结束消息
	 */
	public static final int MSG_REFRESH_COMPLETE = 100;
	/**
	 * 触发列表刷新
	 */
	public static final int MSG_GOTO_SELECTION_2 = 103;
	
	/**
	 * 是否正在加载更多消息
	 */
	public boolean mRequestMoreIng = false;
	
	/**
	 * Assigned in createView. Its mode decides whether pull-up load-more is offered (BOTH) or only
	 * pull-down refresh (PULL_FROM_START).
	 */
	private PullToRefreshListView mUserMessageListView;
	
	/**
	 * Handle of the in-flight refresh, kept so that a timeout can cancel it through cancelRefresh.
	 */
	private RequestHandler mRefReqHandler;
	
	/**
	 * Handle of the in-flight load-more, cancelled and cleared by cancelMoreRequest on timeout.
	 */
	private RequestHandler mMoreReqHandler;
	
	/**
	 * 默认头像图标的宽度
	 */
	private int mUserIconWidth;
	
	/**
	 * 刷新请求返回的数据
	 */
	private QueryUserPushMsgResult mUserMessageResult;
	
	/**
	 * 消息列表的adapter
	 */
	private UserMessageAdapter mMessageAdapter;
	
	/**
	 * 失败时的显示
	 */
	private TextView mEmptyImage;
	
	public MyMessageEntity(Context context, Application app, AnimationActivity ui)
	{
		super(context, app, ui);
	}
	
	/**
	 * 取消加载更多的请求
	 */
	private void cancelMoreRequest()
	{
		// Clearing the flag first lets the next pull-up start a new load-more even though this one
		// never answered.
		mRequestMoreIng = false;
		if (null != mMoreReqHandler)
		{
			mMoreReqHandler.cancel();
			
			mMoreReqHandler = null;
		}
		
		if (null != mUserMessageListView)
		{
			mUserMessageListView.onRefreshComplete();
		}
		
		// Stops the timer under the same id, -1, that requestMoreUserMessage set on its request.
		stopTimer(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
	}
	
	/**
	 * 取消刷新请求
	 */
	private void cancelRefresh()
	{
		if (null != mRefReqHandler)
		{
			mRefReqHandler.cancel();
			mRefReqHandler = null;
		}
		
		if (null != mUserMessageListView)
		{
			mUserMessageListView.onRefreshComplete();
		}
		
		// 205 is the type id that the completion and error callbacks route to
		// onQueryUserMessageResult, so this stops the refresh timer.
		stopTimer(205);
	}
	
	/**
	 * 处理加载更多用户消息的结果
	 * @param result
	 */
	final void onQueryMoreUserMessageResult(QueryUserPushMsgResult result)
	{
		// A null result comes from onHttpRequestError and a failed result from a server reply.
		// Whether any messages are already held decides between the empty-state text and a toast.
		if (null == result || result.requestFailed())
		{
			mUserMessageListView.onRefreshComplete();
			// 如果没有数据，才需要调用setFailedImage
			if (null == mUserMessageResult || mUserMessageResult.isEmpty())
			{
				// The second argument is true only for null, so a network error shows the
				// network-failure tip while a server error shows the no-message tip.
				setFailedImage(true, result == null);
			}
			else
			{
				// 请求失败
				if (null == result)
				{
					toast(R.string.network_exception_retry_later,
							"onQueryMoreUserMessageResult");
				}
				else
				// 接口返回错误
				{
					toast(result.getReturnDesc());
				}
			}
			
			return;
		}
		
		// Page state is merged before the new page's messages are appended to the held list. The
		// adapter is then only notified, not rebuilt.
		mUserMessageResult.merge(result);
		mUserMessageResult.mMessageList.addAll(result.mMessageList);
		
		if (null != mMessageAdapter)
		{
			mMessageAdapter.notifyDataSetChanged();
		}
		
		mUserMessageListView.onRefreshComplete();
		
		// The new page's hasMore decides the mode: with more pages pull-up stays enabled,
		// otherwise only pull-down refresh remains.
		if (result.hasMore())
		{
			mUserMessageListView.setMode(Mode.BOTH);
		}
		else
		{
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
		}
		
	}
	
	/**
	 * 处理刷新用户消息的结果
	 * @param result
	 */
	final void onQueryUserMessageResult(QueryUserPushMsgResult result)
	{
		// 请求失败
		if (result == null || result.requestFailed())
		{
			mUserMessageListView.onRefreshComplete();
			// 如果没有数据，才需要直接显示异常
			if (null == mUserMessageResult || mUserMessageResult.isEmpty())
			{
				// For example, a first load with no network gives null here, so the list is hidden
				// and the network-failure tip shown. Tapping that tip retries through onClick.
				setFailedImage(true, null == result);
			}
			else
			{
				if (null == result)
				{
					toast(R.string.network_exception_retry_later,
							"onQueryMoreUserMessageResult");
				}
				else
				{
					toast(result.getReturnDesc());
				}
			}
			
			return;
		}
		
		// A successful refresh replaces everything held, dropping pages loaded earlier.
		mUserMessageResult = result;
		
		String userId = AppConfigHolder.getInstance().getConfig().getUserId();
		CacheForEverHelper.updateUserMessageCache(userId);
		
		// The adapter is built on the first successful result and is afterwards just given the new
		// list.
		if (mMessageAdapter == null)
		{
			setMessageAdapter();
		}
		else
		{
			mMessageAdapter.replaceInfo(result.mMessageList);
		}
		
		mUserMessageListView.onRefreshComplete();
		
		if (mUserMessageResult != null && mUserMessageResult.hasMore())
		{
			mUserMessageListView.setMode(Mode.BOTH);
		}
		else
		{
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	/**
	 * 刷新重新请求数据
	 */
	private void refreshRequest()
	{
		ConfigInfo info = AppConfigHolder.getInstance().getConfig();
		
		// Without a logged-in user no request is sent. Posting MSG_REFRESH_COMPLETE still closes
		// the pull indicator that started this call.
		if (info == null || info.isNotLogin())
		{
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
			
			return;
		}
		
		// Hides any earlier failure text so the list is visible while the request runs.
		setFailedImage(false, false);
		
		String userId = info.getUserId();
		
		QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(userId);
		
		String tag = request.getPostContent();
		
		mRefReqHandler = HttpRequestSender.sendRequest(request, this,
				tag, null);
		
		// 启动超时计时
		startTimer(request.getRequestTypeId(), 0);
		
	}
	
	/**
	 * 执行拉取更多用户消息的请求
	 */
	private boolean requestMoreUserMessage()
	{
		// 如果正在加载更多或者没有列表结果时不再执行
		if (mRequestMoreIng || mUserMessageResult == null)
		{
			return false;
		}
		// 获取当前显示的页码
		int currentPage = mUserMessageResult.getPageIndex();
		// Example: at page index 0 of 3 pages the target is 1, which is sent. At index 2 the
		// target 3 is not below 3, so false is returned.
		int targetPage = currentPage + 1;
		// 获取全部总页数
		int totalPageCount = mUserMessageResult.getPageCount();
		// 获取分页ID
		String pageId = mUserMessageResult.getPageId();
		// 如果被请求加载更多的页码已经超过时不加载更多
		if (targetPage >= totalPageCount)
		{
			return false;
		}
		
		ConfigInfo info = AppConfigHolder.getInstance().getConfig();
		
		if (info == null || info.isNotLogin())
		{
			return false;
		}
		
		// Set before sending, so a second pull-up during this request returns false instead of
		// sending a duplicate.
		mRequestMoreIng = true;
		
		String userId = info.getUserId();
		
		QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(
				userId, pageId, targetPage);
		
		String requestTag = request.getPostContent();
		
		// Setting the type id to -1 lets responses, errors, timers and timeouts for load-more be
		// told apart from the refresh.
		request.setRequestTypeId(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
		
		mMoreReqHandler = HttpRequestSender.sendRequest(request, this,
				requestTag, null);
		// 启动超时计时
		startTimer(request.getRequestTypeId(), 0);
		
		return true;
	}
	
	private void setMessageAdapter()
	{
		// Any previous adapter is released through onDestroy before being replaced.
		if (mMessageAdapter != null)
		{
			mMessageAdapter.onDestroy();
		}
		// Built from the held result's message list and the portrait width measured in createView.
		mMessageAdapter = new UserMessageAdapter(mUserMessageResult.mMessageList,
				mContext, mUserIconWidth, this);
		mUserMessageListView.setAdapter(mMessageAdapter);
		
		if (mUserMessageResult.hasMore())
		{
			mUserMessageListView.setMode(Mode.BOTH);
		}
		else
		{
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	@Override
	protected View createView()
	{
		View resultView = LayoutInflater.from(mContext).inflate(
				R.layout.sys_msg_layout, null);
		
		mUserMessageListView = (PullToRefreshListView) resultView
				.findViewById(R.id.base_pulllist);
		
		Drawable defaultPortrait = mContext.getResources().getDrawable(
				R.drawable.auther_img);
		
		// The default portrait's intrinsic width becomes the icon width handed to the adapter.
		mUserIconWidth = defaultPortrait.getIntrinsicWidth();
		
		mUserMessageListView.setOnRefreshListener(this);
		mUserMessageListView.setBackgroundResource(R.drawable.activity_bg);
		// The header height is 50dp converted to pixels for this screen.
		mUserMessageListView.setHeaderDefaultSize(DisplayUtils.dip2px(50.0F,
				mContext));
		
		// If a result is already held from an earlier load, its messages show at once instead of
		// waiting for the refresh.
		if (null != mUserMessageResult && !mUserMessageResult.isEmpty())
		{
			setMessageAdapter();
		}
		
		mEmptyImage = (TextView) resultView.findViewById(R.id.empty_image);
		mEmptyImage.setOnClickListener(this);
		
		// Posted rather than run inline, so the list enters its refreshing state after createView
		// returns and the first load starts through the pull-down path.
		mUIHandler.obtainMessage(MSG_GOTO_SELECTION_2).sendToTarget();
		
		return resultView;
	}
	
	@Override
	public CharSequence getTitle()
	{
		
		return "我的消息";
	}
	
	@Override
	protected void handleOtherUIMessage(Message msg)
	{
		super.handleOtherUIMessage(msg);
		
		// MSG_REFRESH_COMPLETE only closes the indicator. MSG_GOTO_SELECTION_2 starts a refresh as
		// if the user had pulled down.
		switch (msg.what)
		{
		case MSG_REFRESH_COMPLETE:
			mUserMessageListView.onRefreshComplete();
			
			break;
		
		case MSG_GOTO_SELECTION_2:
			// 拉取刷新
			mUserMessageListView.setRefreshing();
			
			break;
		
		default:
			
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		
	}
	
	@Override
	public void onClick(View view)
	{
		// Tapping the failure text hides it, shows the list and starts a refresh again.
		if (view == mEmptyImage)
		{
			setFailedImage(false, false);
			mUserMessageListView.setRefreshing();
		}
	}
	
	@Override
	public void onClickAuthor(int position)
	{
		if (null == mUserMessageResult)
		{
			return;
		}
		
		List<BaiduUserPushMessageWrapper> list = mUserMessageResult.mMessageList;
		BaiduUserPushMessageWrapper item = null;
		// An out-of-range position is swallowed and leaves item null, so the method returns
		// without navigating.
		try
		{
			item = list.get(position);
		}
		catch (IndexOutOfBoundsException e)
		{
			
		}
		if (null == item || null == item.mSendAuthor)
		{
			return;
		}
		
		// 跳转到个人主页
		Intent activityIntent = new Intent(mContext, UserMainPageActivity.class);
		// The author is passed as bindinfo with isme false, marking the opened page as another
		// user's.
		AccountInfo adapterInfo = item.mSendAuthor.toAccountInfo();
		activityIntent.putExtra("bindinfo", adapterInfo);
		activityIntent.putExtra("isme", false);
		mActivity.startActivity(activityIntent, R.anim.push_left_in,
				R.anim.push_right_out);
	}
	
	@Override
	public void onClickNickName(int clickIndex)
	{
		// Remembers the index so that the following item click at the same position is consumed
		// once and only the author page opens.
		mIsClicked = true;
		mClickIndex = clickIndex;
		onClickAuthor(clickIndex);
	}
	
	@Override
	public void onClickNoticeBt()
	{
		
	}
	
	private boolean mIsClicked = false;
	
	private int mClickIndex = -1;
	
	@Override
	public void onClickUserMessageItem(int position,
			BaiduUserPushMessageWrapper item)
	{
		if (item != null)
		{
			item.mIsRead = true;
			mMessageAdapter.notifyDataSetChanged();
		}
		
		// A pending nickname click at this position absorbs exactly this one item click and is
		// then cleared.
		if (mIsClicked && position == mClickIndex)
		{
			mIsClicked = false;
			return;
		}
		
		Intent it;
		// Missing or unparseable type text becomes 0 and falls to the default branch. For example,
		// "4" opens the ring detail page with the message's ID as workid.
		switch (NumberFormatUtil.parseInt(item.mMessageType, 0))
		{
		// 审核驳回
		case 1:
			if (item.mMessage != null && item.mMessage.mMetaData != null)
			{
				new MessageDialog(mContext, "审核驳回",
						item.mMessage.mMetaData.mText).show();
			}
			break;
		// 审核通过
		case 2:
			if (item.mMessage != null && item.mMessage.mMetaData != null)
			{
				String rn = item.mMessage.mMetaData.mRN;
				
				if (rn != null)
				{
					String content = String.format("你的彩铃《%s》已经审核通过", rn);
					new MessageDialog(mContext, "彩铃审核通过", content).show();
				}
				
			}
			break;
		// Types 3, 5 and 6 open the same sender page built from FID, FN and coin. Nothing happens
		// if FID is empty.
		case 3:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mFID))
			{
				it = new Intent(mContext, UserMainPageActivity.class);
				AccountInfo info = new AccountInfo();
				info.mId = item.mMessage.mMetaData.mFID;
				info.mNickName = item.mMessage.mMetaData.mFN;
				info.mMoney = String.valueOf(item.mMessage.mMetaData
						.mCoin);
				it.putExtra("bindinfo", info);
				mActivity.startActivity(it, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case 4:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mID))
			{
				it = new Intent(mContext, RingDetailActivity.class);
				it.putExtra("workid", item.mMessage.mMetaData.mID);
				it.putExtra("from_type", "msg");
				mActivity.startActivity(it, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case 5:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mFID))
			{
				it = new Intent(mContext, UserMainPageActivity.class);
				AccountInfo info = new AccountInfo();
				info.mId = item.mMessage.mMetaData.mFID;
				info.mNickName = item.mMessage.mMetaData.mFN;
				info.mMoney = String.valueOf(item.mMessage.mMetaData
						.mCoin);
				it.putExtra("bindinfo", info);
				mActivity.startActivity(it, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case 6:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mFID))
			{
				it = new Intent(mContext, UserMainPageActivity.class);
				AccountInfo info = new AccountInfo();
				info.mId = item.mMessage.mMetaData.mFID;
				info.mNickName = item.mMessage.mMetaData.mFN;
				info.mMoney = String.valueOf(item.mMessage.mMetaData
						.mCoin);
				it.putExtra("bindinfo", info);
				mActivity.startActivity(it, R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		// Types 7 and 8 check their data but take no action.
		case 7:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mID))
			{
				// 暂不处理
			}
			break;
		case 8:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mID))
			{
				// 暂不处理
			}
			break;
		case 9:
			if (item.mMessage != null && item.mMessage.mMetaData != null)
			{
				new MessageDialog(mContext, "铃声被删除", item.mMessage.mMetaData
						.mText).show();
			}
			break;
		// Any other type, including 0, shows a dialog only when the text is non-empty.
		default:
			if (item.mMessage != null && item.mMessage.mMetaData != null
					&& !StringUtils.isEmpty(item.mMessage.mMetaData.mText))
			{
				new MessageDialog(mContext, "酷音铃声", item.mMessage.mMetaData
						.mText).show();
			}
			break;
		}
	}
	
	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId)
	{
		// 加载更多结束
		mRequestMoreIng = false;
		// Every timer is stopped, not only the one for this request type.
		stopAllTimer();
		
		if (null == result)
		{
			// A null result is passed on as an error with code -1, so it reaches the same failure
			// path as a network error.
			onHttpRequestError(-1, requestTypeId,
					null);
			
			return;
		}
		// Handling runs on the UI handler. Ids other than -1 and 205 only dismiss the wait dialog.
		mUIHandler.postEvent(new Runnable()
		{
			
			@Override
			public void run()
			{
				dismissWaitDialog();
				
				if (requestTypeId == QUERY_MORE_USER_MESSAGE_REQUEST_ID)
				{
					onQueryMoreUserMessageResult((QueryUserPushMsgResult) result);
				}
				else if (requestTypeId == 205)
				{
					onQueryUserMessageResult((QueryUserPushMsgResult) result);
				}
			}
		});
	}
	
	@Override
	public void onHttpRequestError(int errorCode, final int requestTypeId,
			String errorMsg)
	{
		// 加载更多结束
		mRequestMoreIng = false;
		stopAllTimer();
		
		// Only type id 128 dismisses the wait dialog before posting. The posted handlers pass
		// null, which the result methods treat as a network failure.
		if (requestTypeId == 128)
		{
			dismissWaitDialog();
		}
		
		mUIHandler.postEvent(new Runnable()
		{
			
			@Override
			public void run()
			{
				
				switch (requestTypeId)
				{
				case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
					onQueryMoreUserMessageResult(null);
					
					break;
				
				case 205:
					onQueryUserMessageResult(null);
					
					break;
				
				default:
					
					break;
				}
			}
		});
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		refreshRequest();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// 如果没有执行加载更多过程
		if (!requestMoreUserMessage() && !mRequestMoreIng)
		{
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
			
			toastNoMore();
		}
	}
	
	@Override
	public void onTimeout(ControlDialog dialog, int requestTypeId)
	{
		// The flag is cleared for any timeout, then the matching request is cancelled and its
		// indicator reset.
		mRequestMoreIng = false;
		
		switch (requestTypeId)
		{
		case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
			cancelMoreRequest();
			break;
		case 205:
			cancelRefresh();
			break;
		
		default:
			break;
		}
		
		// The timeout toast is shown for every type id, including ids not matched above.
		toast(R.string.network_timeout, "SystemMessageViewEntity::1");
	}
	
	/**
	 * 显示没有数据和失败时的状态
	 * @param isShow
	 * @param isNetFail
	 */
	public void setFailedImage(boolean isShow, boolean isNetFail)
	{
		// isShow swaps the list for the text. isNetFail picks the network-failure tip over the
		// no-message tip.
		if (isShow)
		{
			mEmptyImage.setVisibility(View.VISIBLE);
			mUserMessageListView.setVisibility(View.GONE);
			
			if (isNetFail)
			{
				mEmptyImage.setText(mContext.getString(R.string.net_fail_tip));
			}
			else
			{
				mEmptyImage.setText(mContext.getString(R.string.no_msg_tip));
			}
		}
		else
		{
			mEmptyImage.setVisibility(View.GONE);
			mUserMessageListView.setVisibility(View.VISIBLE);
		}
	}
}
