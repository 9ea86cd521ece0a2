/*
 * Shows a grid of suits, taken from the permanent cache under "key_more_suit" or, when that cache
 * is absent or empty, from a first request, and adds further pages as the grid scrolls. The scroll
 * listener calls execute, which asks for the next page using request type -1. A completed response
 * of type 197 replaces the result and the cache, while a -1 response is merged into the current
 * result. mIsRequestingMoreSuit blocks overlapping page requests and is cleared on completion,
 * error, timeout or cancel, and mReqHandler holds the request in flight so it can be cancelled.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.LoadMoreScrollListener;
import com.iflytek.control.LoadingListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitRequest;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.search.SuitAdapter;

/**
 * 精品套装列表界面
 *
 */
public class SuitListEntity extends BaseViewEntity implements AdapterView.OnItemClickListener, LoadingListener, HttpResponseListener, SuitAdapter.OnSuitItemClickListener
{
	private GridView mSuitGridView;
	GetMoreSuitResult mSuitResult;
	
	SuitAdapter mAdapter;
	
	private RequestHandler mReqHandler;
	
	/**
	 * The listener is created with this entity as its LoadingListener, so reaching the bottom of
	 * the grid leads to execute.
	 */
	private LoadMoreScrollListener mListener = new LoadMoreScrollListener(this);
	
	/**
	 * True while a page request is in flight.
	 */
	boolean mIsRequestingMoreSuit = false;
	
	public SuitListEntity(Context context, Application application,
			AnimationActivity activity)
	{
		super(context, application, activity);
	}

	@Override
	protected View createView()
	{
	
		View view = LayoutInflater.from(mContext).inflate(R.layout.suit_list_layout, null);
		mSuitGridView = (GridView) view.findViewById(R.id.suit_list);
		mSuitGridView.setFastScrollEnabled(false);
		mSuitGridView.setOnScrollListener(mListener);
		return view;
	}
	
	private void cancelRequest()
	{
		if (mReqHandler != null)
		{
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}
	
	final void initAdapter()
	{
		mAdapter = new SuitAdapter(mContext, mSuitResult.mSuitList, this);
		mSuitGridView.setAdapter(mAdapter);
	}

	@Override
	public CharSequence getTitle()
	{
		return "精品套装";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id)
	{
		
	}
	
	@Override
	protected void onAsyncAction()
	{
		super.onAsyncAction();
		Object object = CacheForEverHelper.getCache("key_more_suit");
		GetMoreSuitResult cachedResult;
		if(object != null && object instanceof GetMoreSuitResult)
		{
			cachedResult = (GetMoreSuitResult) object;
		}
		else
			cachedResult = null;
		// An empty cached result counts as absent and triggers a fresh request.
		if(cachedResult != null && cachedResult.size() > 0){
			mSuitResult = cachedResult;
			initAdapter();
		}else{
			requestRecSuit();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling the wait dialog also cancels the request and allows a new page request.
		cancelRequest();
    	mIsRequestingMoreSuit = false;
	}

	@Override
	public void onDestroy()
	{
		if(mAdapter!=null)
		{
			mAdapter.onDestroy();
		}
		// Any request in flight is cancelled before the base teardown.
		cancelRequest();
		super.onDestroy();
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId)
	{
		// A null result is reported as a network error.
		if (result == null)
		{
			onHttpRequestError(-1, requestTypeId, null);
		}
		else
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The flag and the wait dialog are cleared whether the server reports success
					// or not.
					mIsRequestingMoreSuit = false;
					dismissWaitDialog();
					if (result.requestSuccess())
					{
						if(requestTypeId == 197){
							mSuitResult = (GetMoreSuitResult) result;
							if(mSuitResult!=null)
								CacheForEverHelper.putCache("key_more_suit", mSuitResult, -1, false);
							initAdapter();
						}else if(requestTypeId == -1){
	    					GetMoreSuitResult getMoreSuitResult = (GetMoreSuitResult)result;
	    					// After the merge, the new page's items are appended to the current
	    					// list and the adapter is told that its data changed.
	    					mSuitResult.merge(getMoreSuitResult);
	    					mSuitResult.mSuitList.addAll(getMoreSuitResult.mSuitList);
	    					mAdapter.notifyDataSetChanged();
	    				}
					}
					else
					{
						toast(result.getReturnDesc());
					}
				}
			});
		}
	}

	@Override
	public void onHttpRequestError(int arg0, int arg1, String arg2)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissWaitDialog();
				mIsRequestingMoreSuit = false;
				toast(R.string.network_exception_retry_later, "SuitListEntity::2");
			}
		});
	}

	@Override
	public void onSuitItemClick(SuitItem suitItem)
	{
		
	}

	@Override
	public void onTimeout(ControlDialog dialog, int requestTypeId)
	{
		cancelRequest();
		toast(R.string.network_timeout, "SuitListEntity::1");
		mIsRequestingMoreSuit = false;
	}


	@Override
	public void execute(boolean isScrollToBottom)
	{
		// Scroll triggers are ignored while a page request is in flight.
		if (mIsRequestingMoreSuit)
		{
			return;
		}
		
		// Needs a loaded result that reports more pages; before the first load, nothing is
		// requested.
		if (mSuitResult != null && mSuitResult.hasMore())
		{
			mIsRequestingMoreSuit = true;

			GetMoreSuitRequest request = new GetMoreSuitRequest();
			request.setPageId(mSuitResult.getPageId());
			// Requests the page after the one last received, for example page 2 after page 1.
			request.setPageIndex(mSuitResult.getPageIndex() + 1);
			// Type -1 tells onHttpRequestCompleted to append this response instead of replacing
			// the list.
			request.setRequestTypeId(-1);
			String url = request.getPostContent();
			mReqHandler = HttpRequestSender.send(request, this, url, null);

			showWaitDialog(0, true, request.getRequestTypeId());
		}
	}
	
	private void requestRecSuit()
	{
		GetMoreSuitRequest suitRequest = new GetMoreSuitRequest();
		String url = suitRequest.getPostContent();
		mReqHandler = HttpRequestSender.send(suitRequest, this, url, null);
		showWaitDialog(0, true, suitRequest.getRequestTypeId());
	}
}
