/*
 * Shows the columns of one Category in a pull-to-refresh grid, showing cached data first and then
 * fetching fresh data through Volley. createView calls loadData, which reads this category's cache
 * off the UI thread and posts MSG_LOAD_DATA. The handler creates the request queue, shows any
 * cached list and starts a refresh, whose pull-down callback sends the column-list request.
 * onVolleyResponse replaces mResult and stores it in the cache on success; on failure it shows a
 * toast when data is already on screen, or else the empty/error view. A pull-up fetches the next
 * page while mResult.hasMore() and merges it into mResult.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.ResponseListener;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnlist.ColumnListRequest;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.viewentity.adapter.CategoryClickListener;
import com.iflytek.ui.viewentity.adapter.ColumnAdapter;
import com.iflytek.utility.DisplayUtils;

public class ColumnListEntity extends BaseViewEntity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, ResponseListener, CategoryClickListener {

	private static final int MSG_LOAD_DATA = 1503;
	/**
	 * Request code given to next-page requests so that onVolleyResponse and onTimeout can tell
	 * them apart from the first-page request id 242.
	 */
	private static final int REQUEST_MORE_LIST = 1499;
	private static final int ONREFRESH_COMPLETE = 1502;
	Category mCategory;
	private ColumnAdapter mAdapter;
	private PullToRefreshGridView mGridView;
	
	QueryColumnListResult mResult;
	private com.android.volley.RequestQueue mRequestQueue;
	/**
	 * mRequestingMore blocks a second page request while one is in flight; mIsUpdatingList marks a
	 * refresh started by onResume; mIsLoadingData blocks overlapping cache loads.
	 */
	private boolean mRequestingMore = false;
	private boolean mIsUpdatingList = false;
	private boolean mIsLoadingData = false;
	private TextView mEmptyTipTv;
	private View mEmptyLayout;
	private ViewStub mEmptyStub;
	
	/**
	 * The guard flag is cleared only in the MSG_LOAD_DATA handler, so repeated calls before the
	 * message arrives do nothing; if runAsync returns false, the task runs on the calling thread
	 * instead.
	 */
	private void loadData() {
		if (!mIsLoadingData) {
			mIsLoadingData = true;
			if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
				mLoadingDataTask.run();
			}
		}
	}
	
	private Runnable mLoadingDataTask = new Runnable() {

		@Override
		public void run() {
			if (mCategory != null) {
				String key = mCategory.id;
				// The key is "key_columnlist" plus the category id, and the age limit is
				// 7*24*60*60 = 604800 seconds, that is seven days; whatever getCache returns
				// replaces mResult.
				mResult = (QueryColumnListResult)CacheForEverHelper.getCache("key_columnlist" + key, 7 * 24 * 60 * 60);
			}
			// Posted even when there is no category or no cache hit, so the UI step that sets up
			// the queue and starts the network refresh always runs.
			mUIHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
		}
		
	};

	public ColumnListEntity(Context context, Application application, AnimationActivity activity, Category category) {
		super(context, application, activity);
		mCategory = category;
	}

	@Override
	protected View createView() {
		View rootView = null;
		// Without a category there is nothing to show: the activity is finished and a null view is
		// returned.
		if (mCategory == null) {
			mActivity.finish();
		}else {
			rootView = LayoutInflater.from(mContext).inflate(R.layout.column_list_layout, null, false);
			mEmptyStub = (ViewStub) rootView.findViewById(R.id.view_stub);
			mGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridview);
			mGridView.setHeaderDefaultSize(DisplayUtils.dp2px(50.0F, mActivity));
			((GridView)mGridView.getRefreshableView()).setFastScrollEnabled(false);
			loadData();
		}
		return rootView;
	}

	@Override
	public CharSequence getTitle() {
		if(mCategory != null)
			return mCategory.name;
		return "";
	}
	@Override
	public void onResume() {
		super.onResume();
		// With no result yet, or an empty one, the cache load runs again instead of a refresh.
		if(mResult == null || mResult.isEmpty()){
			loadData();
			return;
		}
		
		// When updateDataList(true) reports that the list should be updated, a refresh is
		// triggered; mIsUpdatingList tells the response handler how to treat a cached or failed
		// reply.
		if (mResult.updateDataList(true)) {
			mIsUpdatingList = true;
			mGridView.setRefreshing();
		}
		
	}
	@Override
	public void onTimeout(ControlDialog dlg, int request) {
		// The spinner stops and the timed-out request is dropped; if data is already shown only a
		// toast appears, otherwise the empty view shows the timeout text.
		mGridView.onRefreshComplete();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(request);
		}
		switch (request) {
		case 242: // 栏目列表请求
			if (mResult != null && mResult.size() > 0){
				if (mIsUpdatingList) {
					mIsUpdatingList = false;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				toast(R.string.network_timeout);
			}else {
				setEmptyViewVisibility(true, mContext.getString(R.string.network_timeout));
			}
			break;
		case REQUEST_MORE_LIST:
			mRequestingMore = false;
			toast(R.string.network_timeout);
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
	switch (msg.what) {
		case MSG_LOAD_DATA:
		{
			mIsLoadingData = false;
			// The queue is created once here and torn down in onDestroy, so requestColumnList
			// relies on this message having run first.
			if (mRequestQueue == null) {
				mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(mActivity);
			}
			// The listener must be set before setRefreshing below, because that refresh reaches
			// onPullDownToRefresh and so sends the network request after every cache load.
			mGridView.setOnRefreshListener(this);
			if (mResult != null) {
				setAdapter();
			}
			mGridView.setRefreshing();
			
		}
		break;
		case ONREFRESH_COMPLETE:
			mGridView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClickCategoryItem(Category parentCategory, Column info, int position) {
		Intent intent = new Intent(mActivity, ColumnDetailActivity.class);
		intent.putExtra("category", info);
		mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClickCategoryGetMore(Category parentCategory, int categoryType) {
		
	}
	
	private void requestColumnList() {
		if(mCategory != null){
			setNetWorkErrorTip(false);
			ColumnListRequest req = new ColumnListRequest(mCategory.id);
			// A page size of 1000 asks for the whole list in one page.
			req.setPageSize("1000");
			mRequestQueue.add(RequestBuilder.buildRequest(req, this));
			// Paired with stopTimer in onVolleyResponse; if no response comes in time, onTimeout
			// handles it.
			startTimer(req.getRequestId(), 0);
		}
		
	}
	
	@Override
	public void onVolleyResponse(BaseResult baseResult, int requestID, boolean isCache) {
		stopTimer(requestID);
		// Every response ends the refresh animation, through the handler so that it runs on the UI
		// thread.
		mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
		switch (requestID) {
		case 242: // 栏目列表请求
			// A cached reply counts as a network failure. Unless the refresh came from onResume,
			// it leads to a toast when data exists and to the error view when there is none.
			if (!isCache) {
				if (baseResult != null && baseResult.requestSuccess()) {
					onQueryColumnListSuccess(baseResult);
				}else {
					if (baseResult == null) {
						if (mResult != null && mResult.size() > 0) {
							toast(R.string.network_exception_retry_later);//网络异常，请稍候重试
							return;
						}
						//没有数据，展示网络异常信息
						setNetWorkErrorTip(true);
					}else {
						if (mResult != null && mResult.size() > 0) {
							toast(baseResult.getReturnDesc());
							return;
						}
						setEmptyViewVisibility(true, baseResult.getReturnDesc());
					}
				}
			}else {
				if (!mIsUpdatingList) {
					if (mResult != null && mResult.size() > 0) {
						toast(R.string.network_exception_retry_later);//网络异常，请稍候重试
						return;
					}
					setNetWorkErrorTip(true);
					return;
				}
				
				mIsUpdatingList = false;
				if (mAdapter == null) {
					//没有数据，展示网络异常信息
					setNetWorkErrorTip(true);
					return;
				}
				if (mResult == null) {
					//没有数据，展示网络异常信息
					setNetWorkErrorTip(true);
					return;
				}
				if (mResult.isEmpty()) {
					//没有数据，展示网络异常信息
					setNetWorkErrorTip(true);
				}else {//同步更新列表信息
					mAdapter.notifyDataSetChanged();
					toast(R.string.network_exception_retry_later);//网络异常，请稍候重试
				}
			}
			break;
			
		// The next page is merged into mResult and its cols are added to the list; the mode keeps
		// pull-up enabled only while more pages remain.
		case REQUEST_MORE_LIST:
			mRequestingMore = false;
			if (!isCache && baseResult != null && baseResult.requestSuccess()) {
				QueryColumnListResult result = (QueryColumnListResult) baseResult;
				mResult.merge(result);
				mResult.addList(result.cols);
				mAdapter.notifyDataSetChanged();
				if (mResult.hasMore()) {
					mGridView.setMode(Mode.BOTH);
				}else {
					mGridView.setMode(Mode.PULL_FROM_START);
				}
			}else {
				if (!isCache && baseResult != null) {
					toast(baseResult.getReturnDesc());
				}else {
					toast(R.string.network_exception_retry_later);//网络异常，请稍候重试
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void onQueryColumnListSuccess(BaseResult result) {
		QueryColumnListResult cr = (QueryColumnListResult) result;
		// For an empty reply, a category that wants cached data keeps the current list and only
		// toasts; otherwise the grid gets an adapter with no items and the empty view is shown.
		if (cr.cols == null || cr.cols.isEmpty()) {
			if (mCategory != null) {
				if (mCategory.needShowCacheData()) {
					//noreource
					if (mResult != null && !mResult.cols.isEmpty()) {
						toast(R.string.no_resource_try_refresh_again);
					}else {
						setEmptyViewVisibility(true, mContext.getString(R.string.no_resource_try_click_again));
					}
				}else {
					if (mAdapter != null) {
						mAdapter.release();
					}
					mAdapter = new ColumnAdapter(mContext, mCategory, null, this, true);
					mGridView.setAdapter(mAdapter);
					mGridView.setMode(Mode.PULL_FROM_START);
					setEmptyViewVisibility(true, mContext.getString(R.string.no_resource_try_click_again));
				}
			}
			if (mCategory != null) {
				if (mCategory.needShowCacheData()) {
				}
			}
			return;
		}
		// Only a non-empty reply replaces mResult, rebuilds the adapter and is written to the
		// cache under the same key that loadData reads.
		mResult = cr;
		setAdapter();
		if (mCategory != null) {
			String key = mCategory.id;
			CacheForEverHelper.putCache("key_columnlist" + key, mResult, 7);
		}
	}

	/**
	 * Needs mResult to be non-null; the old adapter is released before the new one replaces it.
	 */
	private void setAdapter() {
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = new ColumnAdapter(mContext, mCategory, mResult.cols, this, true);
		mGridView.setAdapter(mAdapter);
		if (mResult.hasMore()) {
			mGridView.setMode(Mode.BOTH);
		}else {
			mGridView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	private void setNetWorkErrorTip(boolean show) {
		setEmptyViewVisibility(show, mActivity.getString(R.string.net_fail_tip));
	}
	
	/**
	 * The ViewStub can inflate only once, so the stub is inflated on first show and then set to
	 * null, and later calls reuse mEmptyLayout.
	 */
	private void setEmptyViewVisibility(boolean show, String tip) {
		if (show) {
			if (mEmptyLayout == null) {
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
				mEmptyStub = null;
				mEmptyLayout.setOnClickListener(this);
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mEmptyTipTv.setText(tip);
		}else {
			if (mEmptyLayout != null) {
				mEmptyLayout.setVisibility(View.GONE);
			}
			mGridView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		requestColumnList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// requestMoreList returns false when there is no result, no category or no further page;
		// then the pull-up spinner is closed right away.
		if (!requestMoreList()) {
			if (!mRequestingMore) {
				mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
			}
		}
	}

	private boolean requestMoreList() {
		if (!(mRequestingMore)) {
			if (mResult == null || mCategory == null) {
				return false;
			}
			if (!mResult.hasMore()) {
				return false;
			}
			mRequestingMore = true;
			ColumnListRequest req = new ColumnListRequest(mCategory.id);
			req.setPageId(mResult.getPageId());
			req.setPageIndex(mResult.getPageIndex() + 1);
			req.setRequestCode(REQUEST_MORE_LIST);
			mRequestQueue.add(RequestBuilder.buildRequest(req, this));
			startTimer(req.getRequestId(), 0);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Releases the adapter and cancels both kinds of request before stopping the queue, so no
		// callback reaches this screen after destruction.
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.release();
		}
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(242);
			mRequestQueue.cancelAll(REQUEST_MORE_LIST);
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view hides it and starts a refresh, which sends the column-list
		// request again.
		case R.id.empty_layout:
			mEmptyLayout.setVisibility(View.GONE);
			mGridView.setRefreshing();
			break;

		default:
			break;
		}
	}
}
