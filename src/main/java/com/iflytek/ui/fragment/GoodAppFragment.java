/*
 * Shows a pull-to-refresh list of recommended apps and starts a download after the user confirms.
 * onHandleInitLogic shows the cached list and starts a background refresh, or, with no cache, runs
 * a first query behind a wait dialog. Three request handles track that first query, the pull-down
 * refresh and the load-more page. Every network reply is posted to mHandler before the UI is
 * touched. A successful reply replaces or merges into mResult, updates the adapter and is saved to
 * the cache. The list allows pull-up only while the result reports more pages.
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
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpClient;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListRequest;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.adapter.AppItemClickListener;
import com.iflytek.ui.viewentity.adapter.GoodAppAdapter;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.sunflower.FlowerCollector;

public class GoodAppFragment extends BaseFragment implements View.OnClickListener,
        HttpRequestListener, AppItemClickListener {
	/**
	 * Sent from pull-up when nothing more can be loaded, then handled in handleMessage to stop the
	 * refresh indicator.
	 */
	public static final int MSG_REFRESH_COMPLETE = 100100;// 刷新异步回收的消息

	private PullToRefreshListView mListView;
	private View mNetworkFailedIV;

	/**
	 * Replaced by the first query and by refreshes, merged into by load-more pages.
	 */
	private QueryAppListResult mResult;
	private RequestHandler mReqHandler, mRefreshHandler;
	private RequestHandler mMoreReqHandler;
	private GoodAppAdapter mAdapter;

	/**
	 * A separate listener routes refresh replies to onRefreshResult whatever their type id, and
	 * reports errors as a null result.
	 */
	private HttpRequestListener mRefreshListener = new HttpRequestListener() {
		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestTypeId) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onRefreshResult((QueryAppListResult) result);
				}
			});
		}

		@Override
		public void onHttpRequestError(int status, int requestTypeId,
				String desc) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onRefreshResult(null);
				}
			});
		}
	};

	@Override
	public CharSequence getTitle() {
		return "精彩APP推荐";
	}

	@Override
	public void onDestroy() {
		// Cancels all three outstanding requests before teardown and detaches the adapter's
		// callback to this fragment.
		cancelRefresh();
		cancelRequest();
		cancelRequestMore();
		if (null != mAdapter) {
			mAdapter.clearListener();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleInitLogic() {
		super.onHandleInitLogic();
		// With a cache, the list appears at once with its stored refresh time and a refresh
		// follows. Without one, requestAppList shows the wait dialog instead.
		mResult = CacheForEverHelper.loadAppList();
		if (null == mResult) {
			requestAppList();
		} else {
			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			String refreshTime = CacheForEverHelper.loadAppListRefreshTime();

			initAdapter();
			mListView.setRefreshing(refreshTime);
			refreshApps();
		}
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId) {
		// A null result takes the error path with status -1, so both cases reach the same
		// handlers.
		if (null == result) {
			onHttpRequestError(-1, requestTypeId, null);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 163 is the first query. -163 is load-more, whose type id requestMoreApps
					// negates. Other ids are ignored.
					switch (requestTypeId) {
					case -163:
						onQueryMoreResult((QueryAppListResult) result, requestTypeId);
						break;
					case 163:
						onQueryResult((QueryAppListResult) result);
						break;

					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void onHttpRequestError(int status, final int requestTypeId,
			String desc) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (requestTypeId) {
				case -163:
					onQueryMoreResult(null, requestTypeId);
					break;
				case 163:
					onQueryResult(null);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onTickTimeout(int requestTypeId) {
		// Timer id 0 is started by refreshApps, and the negated type id by requestMoreApps.
		switch (requestTypeId) {
		case 0: // 下拉刷新超时
			cancelRefresh();
			toast(R.string.network_timeout);
			break;
		case -163: // 加载更多超时
			cancelRequestMore();
			toast(R.string.network_timeout,
					"GoodAppViewEntity::2");
			break;
		}
	}

	@Override
	public void onTimeout(ControlDialog timer, int requestTypeId) {
		switch (requestTypeId) {
		// The wait dialog from requestAppList times out here. The failure image replaces the list
		// so the user can tap it to retry.
		case 163: // 加载(包括之前网络失败的)
			cancelRequest();
			toast(R.string.network_timeout,
					"GoodAppViewEntity::1");
			showFailedNetworkImage(true);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = LayoutInflater.from(mActivity).inflate(
				R.layout.app_refresh_listview, null);
		mListView = (PullToRefreshListView) root
				.findViewById(R.id.list_view);
		mNetworkFailedIV = root.findViewById(R.id.empty_image);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						refreshApps();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// If a load-more is already running, its reply will stop the indicator.
						// Otherwise the indicator is stopped through a message and the user is
						// told there is no more.
						if (!requestMoreApps()) {
							if (!mIsRequestMore) {
								mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
								toastNoMore();
							}
						}
					}
				});

		mNetworkFailedIV.setOnClickListener(this);

		ListView listView = (ListView) mListView.getRefreshableView();
		listView.setFastScrollEnabled(false);
		return root;
	}

	/**
	 * The failure image and the list are never visible at the same time.
	 */
	private void showFailedNetworkImage(boolean isShow) {
		if (isShow) {
			mNetworkFailedIV.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNetworkFailedIV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void initAdapter() {
		// The old adapter's listener is cleared before it is replaced.
		if (null != mAdapter) {
			mAdapter.clearListener();
		}
		// Without both an activity and a result, no adapter is built and the list keeps the one it
		// had.
		if (null != mActivity && null != mResult) {
			mAdapter = new GoodAppAdapter(mActivity,
					mResult.getAppList(), this);
			mListView.setAdapter(mAdapter);
		}
	}

	private void requestAppList() {
		{
			showFailedNetworkImage(false);

			QueryAppListRequest request = new QueryAppListRequest();
			// The request's post content serves as the unique id passed to HttpClient.
			String uniqueId = request.getPostContent();

			mReqHandler = HttpClient.a(request, this, uniqueId, null);
			// The dialog is tied to the request type id, which onTimeout later receives.
			showWaitDialog(true, 0, request.getRequestTypeId());
		}
	}

	private void cancelRequest() {
		if (null != mReqHandler) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}

	private void cancelRefresh() {
		if (null != mRefreshHandler) {
			mRefreshHandler.cancel();
			mRefreshHandler = null;
		}
		// onRefreshComplete runs even with no pending handle, so the pull indicator always stops.
		mListView.onRefreshComplete();
	}

	private void cancelRequestMore() {
		mIsRequestMore = false;
		mListView.onRefreshComplete();
		if (null != mMoreReqHandler) {
			mMoreReqHandler.cancel();
			mMoreReqHandler = null;
		}
	}

	/**
	 * Shows no dialog. Timer 0 is matched in onTickTimeout and stopped in onRefreshResult. Always
	 * returns true.
	 */
	final boolean refreshApps() {

		QueryAppListRequest request = new QueryAppListRequest();
		String uniqueId = request.getPostContent();

		mRefreshHandler = HttpClient.a(request,
				mRefreshListener, uniqueId, null);
		startTimer(0, 0);
		return true;
	}

	final boolean requestMoreApps() {
		// Refuses when there is no first page yet, the last page was reached, or a load-more is in
		// flight. The flag prevents duplicate page requests.
		if (null == mResult || !mResult.hasMore() || mIsRequestMore) {
			return false;
		} else {
			mIsRequestMore = true;

			QueryAppListRequest request = new QueryAppListRequest();
			// The negated id keeps this page's replies and timer apart from the first query. After
			// page 1 it asks for page 2 under the same page id.
			request.setRequestTypeId(-request.getRequestTypeId());
			request.setPageIndex(mResult.getPageIndex() + 1);
			request.setPageId(mResult.getPageId());

			String uniqueId = request.getPostContent();
			mMoreReqHandler = HttpClient.a(request, this, uniqueId, null);
			startTimer(request.getRequestTypeId(), 0);

			return true;
		}
	}

	/**
	 * Set when a load-more is sent, and cleared by its reply, error or timeout.
	 */
	boolean mIsRequestMore = false;

	final void onQueryResult(QueryAppListResult result) {
		// Dismissed first, so every outcome ends the wait dialog.
		dismissWaitDialog();

		if (null == result) {
			showFailedNetworkImage(true);
		} else if (result.requestSuccess()) {
			mResult = result;

			initAdapter();
			CacheForEverHelper.saveAppList(mResult);
			CacheForEverHelper.saveAppListRefreshTime(BaseBLIViewEntity
					.formatRefreshTime());

			// BOTH enables pull-up loading; PULL_FROM_START allows only pull-down.
			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			toast(result.getReturnDesc());
		}
	}

	final void onRefreshResult(QueryAppListResult result) {
		// Stops timer 0 first so onTickTimeout cannot report a refresh that has already answered.
		stopTimer(0);
		if (null == result) {
			toast(R.string.network_exception_retry_later,
					"GoodAppViewEntity::3");
			mListView.onRefreshComplete();
		} else if (result.requestSuccess()) {
			mResult = result;

			initAdapter();
			CacheForEverHelper.saveAppList(mResult);

			String refreshTime = BaseBLIViewEntity
					.formatRefreshTime();
			CacheForEverHelper.saveAppListRefreshTime(refreshTime);
			mListView.a(refreshTime);

			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			toast(result.getReturnDesc());
			mListView.onRefreshComplete();
		}
	}

	final void onQueryMoreResult(QueryAppListResult result, int requestTypeId) {
		// The flag and indicator are reset before anything else, so any outcome allows the next
		// pull-up.
		mIsRequestMore = false;

		mListView.onRefreshComplete();
		stopTimer(requestTypeId);
		if (null == result) {
			toast(R.string.network_exception_retry_later,
					"GoodAppViewEntity::4");
		} else if (result.requestFailed()) {
			toast(result.getReturnDesc());
		} else // success
		{
			// The new page is merged into mResult and the existing adapter is notified rather than
			// rebuilt.
			mResult.mergeResult(result);
			mAdapter.notifyDataSetChanged();

			CacheForEverHelper.saveAppList(mResult);

			// The mode follows the new page's hasMore, not the merged total.
			if (result.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mNetworkFailedIV == v) {
			requestAppList();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the wait dialog cancels only the first query.
		cancelRequest();
	}

	@Override
	public void onClickAppItem(int position, final AppItem item) {
		// The tap is ignored unless the network is up and the item has a link.
		if (NetworkUtils.isNetworkAvailable(mActivity) && null != item &&
				!StringUtils.isEmpty(item.mLinkUrl)) {
			ConfirmDialog dialog = new ConfirmDialog(mActivity, item.mAppName, "是否确定下载？", false);
			dialog.setListener(new DialogClickListener() {

				@Override
				public void onClickOk() {
					// The event is recorded only when the user confirms the download.
					FlowerCollector.onEvent(mActivity,
							"click_install_goodapp_ok");
					addDownloadTask(item);
				}

				@Override
				public void onClickCancel() {
				}
			});
			dialog.show();
		}
	}

	final void addDownloadTask(AppItem item) {
		KuRingManagerService.startDownloadApp(mActivity, item);
		toast("该应用已加入下载队列");
	}
}
