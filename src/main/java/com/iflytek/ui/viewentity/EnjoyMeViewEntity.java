/*
 * Shows a paged list of the users returned by a query for the given account, with a tap-to-retry
 * view for request errors and a text notice when the list is empty. queryEnjoyUser sends the
 * first-page request tagged with type id -1, and execute sends follow-up pages built from the page
 * index and page id of the held result. onHttpRequestCompleted moves to the UI thread and routes
 * by id: -1 replaces the adapter, and 148 merges into mUserResult. Cancelling the wait dialog, or
 * a timeout on either id, cancels the pending request through mRequestHandler. Tapping a row opens
 * that user's main page.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.ControlDialog;
import com.iflytek.control.LoadingListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserRequest;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.UserMainPageActivity;

public class EnjoyMeViewEntity extends BaseBLIViewEntity implements
			View.OnClickListener, LoadingListener, HttpResponseListener, EnjoyUserAdapter$ClickUserListener
{
	/**
	 * The first onResume only clears this flag. Later resumes re-query only when no result is
	 * held, and the first load starts from onAsyncAction.
	 */
	private boolean mIsFristEnter = true;
	private ListView mListView;
	private EnjoyUserAdapter mAdapter;
	private View mEmptyView;
	private ViewStub mEmptyVS;
	private TextView mEmptyTV;
	/**
	 * Result of the first page, into which later pages merge. It stays null until a nonempty first
	 * page arrives.
	 */
	private QueryEnjoyUserResult mUserResult;
	private AccountInfo mAccount;
	/**
	 * Handle of the latest request, overwritten by each send and cleared by cancelRequest.
	 */
	private RequestHandler mRequestHandler;
	
	public EnjoyMeViewEntity(Context context, Application application, AnimationActivity activity, AccountInfo account)
	{
		super(context, application, activity);
		mAccount = account;
	}
	
	private void cancelRequest()
	{
		if(null != mRequestHandler)
		{
			
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	/**
	 * A later page is dropped when no first page is held, for example after an empty or failed
	 * first query.
	 */
	final void onQueryEnjoyUserResult(QueryEnjoyUserResult result)
	{
		if(null != mUserResult)
		{
			mUserResult.merge(result);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null or empty result shows the text notice. Otherwise the result replaces the held one,
	 * and a fresh adapter is built after the old one is destroyed.
	 */
	final void onQueryEnjoyUserResultFirst(QueryEnjoyUserResult result)
	{
		setEmptyViewVisilibity(false);
		if(null != result && !result.isEmpty())
		{
			mUserResult = result;
			
			if(null != mAdapter)
			{
				mAdapter.onDestroy();
			}
			mAdapter = new EnjoyUserAdapter(mContext, mUserResult.getAccountList(), false,this);
			mListView.setAdapter(mAdapter);
			
			mEmptyTV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		else
		{
			mEmptyTV.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	private void queryEnjoyUser()
	{
		if(mAccount != null)
		{
			String cid = mAccount.mId;			
			QueryEnjoyUserRequest request = new QueryEnjoyUserRequest(cid,"3");
			String cancelid = request.getCancelId();
			// -1 marks the first-page request
			request.setRequestTypeId(-1);
			
			mRequestHandler = HttpRequestSender.sendRequest(request, this, cancelid, null);
			
			this.showWaitDialog(0, true, request.getRequestTypeId());		
		}
	}
	
	/**
	 * Passing true shows the retry view and hides both the list and the text notice; passing false
	 * only hides the retry view. A ViewStub can inflate only once, so the stub is dropped after
	 * the first inflate and mEmptyView is reused after that.
	 */
	final void setEmptyViewVisilibity(boolean visilibity)
	{
		if(visilibity)
		{
			if(null == mEmptyView)
			{
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmptyTV.setVisibility(View.GONE);
		}
		else
		{
			if(null != mEmptyView)
			{
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		if(null != mAdapter)
		{
			mAdapter.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		cancelRequest();
	}

	
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int id)
	{
		// A null result is routed as an error with type -1, which shows the retry view.
		if(null == result)
		{
			onHttpRequestError(-1, id, null);
			return;
		}
		// Views are updated only inside runOnUiThread, along with dismissing the dialog.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissWaitDialog();
				if (result.requestSuccess())
				{
					switch (id)
					{
					case 148:
						onQueryEnjoyUserResult((QueryEnjoyUserResult)result);
						break;
					case -1:
						onQueryEnjoyUserResultFirst((QueryEnjoyUserResult)result);
						break;
					}
				}
				else
				{
					switch (id)
					{
					case 148:
						toast(result.getReturnDesc());
						break;
					case -1:
						// A failed first page shows the empty text notice rather than the retry
						// view, while a failed later page only toasts its description.
						onQueryEnjoyUserResultFirst(null);
						break;
					}
				}
			}
		});
	}

	@Override
	public void onHttpRequestError(int errorType, final int id,
			String errorReason)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Every error, whether on the first page or a later one, swaps the list for the
				// retry view.
				setEmptyViewVisilibity(true);
				dismissWaitDialog();
			}
		});
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == mEmptyView)
		{
			setEmptyViewVisilibity(false);
			// A retry re-sends only the first-page query.
			queryEnjoyUser();
		}
	}

	@Override
	public void execute(boolean isgetmore)
	{
		// The next page loads only while a result is held and reports more pages. For example, a
		// page index of 2 requests "3" and carries over the same page id.
		if(mUserResult!=null&&mUserResult.hasMore())
		{
			int page = mUserResult.getPageIndex();
			int aim = page+1;
			String pageid = mUserResult.getPageId();
			String cid = mAccount.mId;
			QueryEnjoyUserRequest request = new QueryEnjoyUserRequest(cid, "3");
			request.setPageIndex(String.valueOf(aim));
			request.setPageId(pageid);
			String cancelID = request.getCancelId();
			
			mRequestHandler = HttpRequestSender.sendRequest(request, this, cancelID, null);
			
			this.showWaitDialog(30*1000, true, request.getRequestTypeId());
		}
	}
	
	@Override
	protected String formatAudioCacheFileName(Object baseReslutItem)
	{
		return null;
	}

	@Override
	protected final PlayableItem createPlayableItem(Object baseResultItem, String tag)
	{
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playable,
			PlayableItem other, int mpos, int opos)
	{
		return false;
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.listview, null);
		mListView = (ListView) view.findViewById(R.id.list_view);
		mEmptyVS = (ViewStub)view.findViewById(R.id.view_stub);
		
		mListView.setFastScrollEnabled(false);
		initLoadingLayout2(mListView, this);
		mEmptyTV = (TextView) view.findViewById(R.id.empty_image);
		mEmptyTV.setText("还没有人关注我");
		mEmptyTV.setVisibility(View.GONE);
		setEmptyViewVisilibity(false);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(mIsFristEnter)
		{
			mIsFristEnter = false;
		}
		else
		{
			if(null == mUserResult)
			{
				setEmptyViewVisilibity(false);
				queryEnjoyUser();
			}
		}
	}

	@Override
	public void notifySetColorRingAdapter()
	{
		if(null != mAdapter)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickUser(int pos)
	{
		// pos indexes into the account list, which grows as pages merge.
		if(null != mUserResult)
		{
			AccountInfo account = mUserResult.getAccount(pos);
			if(null != account)
			{
				Intent intent = new Intent(mContext, UserMainPageActivity.class);
				intent.putExtra("bindinfo", account);
				intent.putExtra("isme", false);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		}	
	}

	@Override
	protected void onAsyncAction()
	{
		// The first-page query starts from here.
		queryEnjoyUser();
	}
	
	@Override
	public void onTimeout(ControlDialog dialog, int id)
	{
		super.onTimeout(dialog, id);
		switch (id)
		{
		case 148:
		case -1:
			// Only the two query ids cancel the request and toast. Other ids pass to the base
			// class only.
			cancelRequest();
			toast(R.string.network_timeout,
					"EnjoyMeViewEntity::1,id=" + id);
			break;
		default:
			break;
		}
	}

	@Override
	public String getMenuTip()
	{
		return null;
	}

	@Override
	public CharSequence getTitle()
	{
		return "关注我的";
	}
}
