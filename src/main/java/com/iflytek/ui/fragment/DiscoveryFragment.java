/*
 * Shows a pull-to-refresh list of promoted apps: a cached result is shown first, then page zero is
 * refreshed from the network, and pull-up paging is enabled while the result reports more pages.
 * Volley responses arrive in onVolleyResponse and are routed by request type id to onQueryResult
 * for refreshes or onQueryMoreResult for further pages. Each successful result is saved back to
 * CacheForEverHelper. mIsLoadingData guards both the cache load and the refresh, and
 * mIsRequestMore guards paging, so each kind runs one at a time. mCacheResult keeps the previous
 * result, which the new one is synced against and compared with to set the Mine red dot.
 */
package com.iflytek.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.bli.ProtocolParams;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.utils.UrlParamUtils;
import com.iflytek.control.dialog.PictureDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyQueryHelper;
import com.iflytek.http.protocol.VolleyRequest;
import com.iflytek.http.protocol.q_app_prom.AppPromotion;
import com.iflytek.http.protocol.q_app_prom.QueryAppPromRequest;
import com.iflytek.http.protocol.q_app_prom.q_app_prom_result;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.StatReporter;
import com.iflytek.ui.helper.WebUrlHelper;
import com.iflytek.ui.viewentity.adapter.AppPromotionAdapter;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.DownloadUtil;
import com.iflytek.voiceshow.R;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener, VolleyRequest.OnVolleyResponse, AppPromotionAdapter.OnClickAppListener {
	/**
	 * Message codes handled in handleMessage: the first only ends the refresh indicator; the
	 * second follows a finished cache load.
	 */
	public static final int MSG_REFRESH_COMPLETE = 100100;
	public static final int MSG_LOADED_CACHE_COMPLETE = 100101;
	private PullToRefreshListView mListView;
	private q_app_prom_result mResult, mCacheResult;
	private AppPromotionAdapter mAdapter;
	private TextView  mNetworkFailedIV;
	private boolean mIsRequestMore = false ;
	private VolleyQueryHelper queryHelper, queryMoreHelper;
	/**
	 * Reads the cached result, in the background when CacheForEverHelper accepts the task, then
	 * posts MSG_LOADED_CACHE_COMPLETE so the follow-up runs in handleMessage.
	 */
	private Runnable mLoadingDataTask = new Runnable() {
		@Override
		public void run() {
			mResult = CacheForEverHelper.getAppPromResult();
			mHandler.obtainMessage(MSG_LOADED_CACHE_COMPLETE).sendToTarget();
		}
	};
	
	/**
	 * True from the start of a cache load or refresh until its result is handled or it is
	 * cancelled; refreshList and loadCacheData refuse to start while it is set.
	 */
	private boolean mIsLoadingData = false;
	
	@Override
	public void onDestroy() {
		// Pending refresh and paging queries are cancelled and their flags cleared before the
		// adapter is released.
		cancelRefresh();
		cancelRequestMore();
		if (mAdapter != null) {
			mAdapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.app_refresh_listview, null);
		mListView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);
		mNetworkFailedIV = (TextView) contentView.findViewById(R.id.empty_image);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If a load or refresh is already running, refreshList returns false and the
				// indicator is ended at once.
				if (!refreshList()) {
					mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When requestMore starts nothing and no paging request is in flight, there are no
				// more pages, so the indicator ends and a no-more toast shows. If paging is
				// already in flight, the indicator stays until that response arrives.
				if (!requestMore() && !mIsRequestMore) {
					mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
					toastNoMore();
				}
			}
		});
		mNetworkFailedIV.setOnClickListener(this);
		((ListView)mListView.getRefreshableView()).setFastScrollEnabled(false);
		// The cached result is read synchronously so the list can show at once. Mode.BOTH enables
		// pull-up paging only when that result has more pages.
		mResult = CacheForEverHelper.getAppPromResult();
		if(mResult != null){
			updateTabMineNewMsgPoint();
			initAdapter();
			if(mResult.hasMore()){
				mListView.setMode(Mode.BOTH);
			}else{
				mListView.setMode(Mode.PULL_FROM_START);
			}	
		}
		return contentView;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
	}

	private void loadCacheData(){
		// The flag keeps repeated onResume calls from starting a second load. If
		// CacheForEverHelper does not take the task for the background, it runs on the current
		// thread.
		if(!this.mIsLoadingData){
			this.mIsLoadingData = true;
			
			if(!CacheForEverHelper.runInBackground(this.mLoadingDataTask)){
				this.mLoadingDataTask.run();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A load starts when there is no data, the data is empty, or no refresh is on record
		// (queryHelper is null before refreshList runs and after cancelRefresh).
		if((mResult == null || this.mResult.isEmpty() || queryHelper == null)){
			loadCacheData();
		}
	}
	

	@Override
	protected void onHandleInitLogic() {
		super.onHandleInitLogic();
		
	}
	
	@Override
	public CharSequence getTitle() {
		return getString(R.string.good_app_title);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Handles the page-zero refresh. A null result shows the failure view only when no data exists
	 * at all; otherwise the old list stays and a toast shows. On success the old result becomes
	 * mCacheResult, and the new one is synced against it and saved before the red dot and adapter
	 * are rebuilt.
	 */
	private void onQueryResult(q_app_prom_result result){
		mIsLoadingData = false;
		if(result == null){
			if(mResult == null){
				showFailedNetworkImage(true, true);
				mListView.onRefreshComplete();
			}else{
				mListView.onRefreshComplete();
				toast(R.string.network_exception_retry_later);
			}
		}else if(result.requestSuccess()){
			mCacheResult = mResult;
			mResult = result;
			mResult.synchroCache(mCacheResult);
			CacheForEverHelper.saveAppPromResult(mResult);
			updateTabMineNewMsgPoint();
			initAdapter();
			mListView.onRefreshComplete();
			if(result.hasMore()){
				mListView.setMode(Mode.BOTH);
			}else{
				mListView.setMode(Mode.PULL_FROM_START);
			}
			
		}else {
			toast(result.getReturnDesc());
			mListView.onRefreshComplete();
		}
	}
	
	/**
	 * The previous adapter is always released first. Without an activity or a result, the failure
	 * view is shown instead of a new adapter. The adapter also receives mCacheResult alongside the
	 * new lists.
	 */
	private void initAdapter(){
		if(mAdapter != null){
			mAdapter.release();
		}
		if(mActivity == null || mResult == null){
			showFailedNetworkImage(true,mResult ==null || !mResult.requestSuccess());
		}else{
			mAdapter = new AppPromotionAdapter(mActivity, mResult.lproms, mResult.gproms, mCacheResult, this);
			mListView.setAdapter(mAdapter);
		}
	}
	
	private boolean refreshList(){
		/* 请求正在被执行,根据数据同步机制,不允许重复执行*/
		boolean result = false;
		// A page-zero query starts only when no cache load or refresh is running; the flag is
		// cleared again in onQueryResult, cancelRefresh or handleMessage.
		if (!mIsLoadingData) {
			mIsLoadingData = true;
			// The failure view is hidden and the list shown while the request runs.
			showFailedNetworkImage(false, false);
			QueryAppPromRequest tran = new QueryAppPromRequest();
			tran.setPage("0") ;
			queryHelper = new VolleyQueryHelper(tran, this).start(0L);
			result = true;
		}
		return result;		
	}
	
	private void cancelRefresh(){
		mIsLoadingData = false;
		if(queryHelper != null){
			queryHelper.cancel();
			queryHelper = null;
		}
		mListView.onRefreshComplete();
	}
	
	private boolean requestMore(){
		/* 请求正在被执行,根据数据同步机制,不允许重复执行*/
		boolean result = false;
		// Paging needs a loaded result that reports more pages and no paging request already in
		// flight.
		if (mResult != null && mResult.hasMore() && !this.mIsRequestMore) {
			this.mIsRequestMore = true;
			QueryAppPromRequest tran = new QueryAppPromRequest();
			// The request type id is negated so paging responses come back under a different id
			// from refreshes, letting onVolleyResponse route them to onQueryMoreResult.
			tran.setRequestTypeId(-tran.getRequestTypeId());
			// Asks for the page after the current index, under the same page id.
			tran.setPage(mResult.getPageIndex() + 1 ) ;
			tran.setPageId(mResult.getPageId()) ;
			queryMoreHelper = new VolleyQueryHelper(tran, this).start(0L);
			result = true;
		}
		return result;
	}
	
	private void cancelRequestMore(){
		this.mIsRequestMore = false ;
		mListView.onRefreshComplete();
		if(queryMoreHelper != null){
			queryMoreHelper.cancel();
			queryMoreHelper = null;
		}
	}
	
	/**
	 * The flag and indicator are reset first, so a new pull-up can start whatever the outcome.
	 */
	private void onQueryMoreResult(q_app_prom_result result, int requestTypeId){
		this.mIsRequestMore = false;
		mListView.onRefreshComplete();
		stopTimer(requestTypeId); //处理时长统计
		if(result == null){
			toast(R.string.network_exception_retry_later, "GoodAppViewEntity::4");
		}
		else if(result.requestFailed()){
			toast(result.getReturnDesc());
		}else {
			// mCacheResult first takes in the current mResult, then mResult takes in the new page.
			// After that, mResult is synced against the cache and saved, and hasMore of the new
			// page decides whether pull-up stays enabled.
			if (mCacheResult != null) mCacheResult.merge(mResult);
			mResult.merge(result);
			mAdapter.notifyDataSetChanged();
			mResult.synchroCache(mCacheResult);
			CacheForEverHelper.saveAppPromResult(mResult);
			if(result.hasMore()){
				mListView.setMode(Mode.BOTH);
			}else{
				mListView.setMode(Mode.PULL_FROM_START);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		 if(v == mNetworkFailedIV){
			//网络异常时点击图片重新加载
			 refreshList();
		}
	}
	
	/**
	 * A true result shows the failure text and hides the list; false does the reverse.
	 */
	private void showFailedNetworkImage(boolean result, boolean showBack){
		if(result){
			mNetworkFailedIV.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mNetworkFailedIV.setText(mActivity.getString(R.string.net_fail_tip));
		}else{
			mNetworkFailedIV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	/** 大图弹窗的方式：0app 1web **/
	public static final int PIC_DIALOG_TYPR_OF_APP = 0;
	public static final int PIC_DIALOG_TYPR_OF_WEB = 1;
	@Override
	public void onClickAppItem(final int position, AppPromotion item) {
		analyseEvt("发现", item, "1",position);
		showPicDialog(item, PIC_DIALOG_TYPR_OF_APP, position);
	}
	
	/**
	 * Null items are ignored. Clicking the picture reports the event. App-type dialogs always
	 * queue a download; web-type dialogs download only when linkurl is a download URL, and
	 * otherwise open the URL built by WebUrlHelper in the browser.
	 */
	private void showPicDialog(final AppPromotion item, final int type, final int position){
		if( item != null){
			PictureDialog dialog = new PictureDialog(mActivity, item.pimg);
			dialog.setOnClickPicListener(new PictureDialog.OnClickPicListener() {
				@Override
				public void onClickPic() {
					analyseEvt("发现|展示框", item, "16",position);
					if(type == PIC_DIALOG_TYPR_OF_APP){
						addDownloadTask(item.parserAppPromotion());
					}else if(type == PIC_DIALOG_TYPR_OF_WEB){
						if(UrlParamUtils.isDownloadUrl(item.linkurl)){
							addDownloadTask(item.parserAppPromotion());
						}else{
							String url = WebUrlHelper.buildUrl(mActivity, item.linkurl) ;
							BrowserUtils.openUrl(mActivity, url);
						}
					}
				}
			});
			dialog.show();
		}
	}
	
	@Override
	public void onClickDownload(int position, AppPromotion item) {
		if( item != null){
			analyseEvt("发现", item, "110",position);
			addDownloadTask(item.parserAppPromotion());
		}
	}

	@Override
	public void onClickWebItem(int position,AppPromotion item) {
		// The item is written back only when it equals the entry at a valid position in lproms.
		// The result is then saved and the red dot recomputed, so the stored list holds the item
		// as passed in.
		if(item != null && mResult != null 
				&& mResult.lproms != null && position >= 0 && position < mResult.lproms.size() 
				&& item.equals(mResult.lproms.get(position)) ){
			mResult.lproms.set(position, item);
			CacheForEverHelper.saveAppPromResult(mResult);
			updateTabMineNewMsgPoint();
		}
		analyseEvt("发现", item, "1",position);
		showPicDialog(item, PIC_DIALOG_TYPR_OF_WEB, position);
		
	}
	
	/**
	 * The red dot comes from comparing mResult with mCacheResult. It is set on both the Mine tab
	 * and the Mine menu, and only when the host is a HomeTabFragmentActivity.
	 */
	private void updateTabMineNewMsgPoint(){
	    if(this.mResult != null){
		boolean needShowReddot = mResult.needShowReddot(this.mCacheResult);
		if(this.mActivity instanceof HomeTabFragmentActivity){
		    ((HomeTabFragmentActivity)mActivity).setMineTabNewMsgPoint(needShowReddot);
		    ((HomeTabFragmentActivity)mActivity).setMineMenuNewMsgPoint(needShowReddot);
		}
	    }
	}

	/**
	 * A download starts only if DownloadUtil allows it and the link is a valid URL. An invalid
	 * link gives a failure toast; a refusal by canDownload shows nothing here.
	 */
	private void addDownloadTask( AppItem codeResp){
		if(DownloadUtil.canDownload(mActivity)){
			/**校验下载地址*/
			if(UrlParamUtils.isValidUrl(codeResp.mLinkUrl)){
		    	KuRingManagerService.startDownloadApp(mActivity, codeResp);
		    	toast(R.string.app_download_tips);
			}else{
				toast(R.string.app_download_fail_tips);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;
		case MSG_LOADED_CACHE_COMPLETE:
			// The loading flag is cleared before the simulated click so that onClick's refreshList
			// passes its guard and fetches fresh data after the cached list is shown.
			mIsLoadingData = false;
			initAdapter();
			this.mNetworkFailedIV.callOnClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onVolleyResponse(BaseResult response, int requestTypeId, boolean error) {
		// Error or null responses are passed on as null so each handler's failure branch runs.
		// -250 marks paging responses and 250 marks refreshes.
		switch(requestTypeId){
		case -250:
			if(error || response==null){
				onQueryMoreResult(null, requestTypeId);
			}
			else{
				onQueryMoreResult((q_app_prom_result)response, requestTypeId);
			}
			break;
		case 250:
			if(error || response==null){
				onQueryResult(null);
			}
			else{
				onQueryResult((q_app_prom_result)response);
			}
			break;
		default:
			break;
		}
	}
	
	private void analyseEvt(String P, AppPromotion item, String C, int position){
		if(null != item){
			// Every report uses the Discovery location and app object types together with the
			// given action code and list position.
			StatReporter.getInstance().report(P, "", "发现", NewStat.LOCTYPE_GOODAPP, item.id, NewStat.OBJTYPE_GOODAPP, C,position,(ProtocolParams) null);
		}
	}
}
