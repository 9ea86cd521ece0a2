/*
 * Runs the settings screen. createView inflates the layout, initView binds the widgets and the
 * survey entry, and initSettings draws each switch from the saved ClientSettings and routes clicks
 * to onClick, which picks one handler per row. Each switch handler flips one saved flag and
 * redraws its icon, while the handset switch waits for UI message 100. onAsyncAction shows a
 * cached list of recommended apps, requests a fresh one, computes the cache label and checks for a
 * client update. HTTP callbacks are posted to mUIHandler and routed by request type id, and
 * onDestroy cancels requests and unregisters the receiver that createView registered.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheStorage;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.dialog.CancelListener;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListRequest;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.protocol.updateclient.UpdateClientRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AboutContentActivity;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.FeedbackActivity;
import com.iflytek.ui.GoodAppActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.ReadColorringRuleActivity;
import com.iflytek.ui.WebViewActivity;
import activity.iflytek.com.commonlib.android.ClientSettings;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.ui.helper.NetworkHelper;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.ConnectivityUtil;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;
import com.iflytek.utility.StringUtils;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Serves as its own click, cancel, HTTP and image-load listener, so each callback tells its
 * sources apart by comparing the View object or the request type id.
 */
public class SettingsViewEntity extends BaseBLIViewEntity implements
		View.OnClickListener, CancelListener, HttpResponseListener,
		ImageCache.OnImageLoadListener {

	/**
	 * Cancelled and set to null by cancelReq, which runs on timeout, on dialog cancel and in
	 * onDestroy.
	 */
	private RequestHandler mReqHandler;
	/**
	 * Set by requestAppList and cancelled in onDestroy through cancelQueryAppList.
	 */
	private RequestHandler mAppReqHandler;// 应用列表
	private View mReadColorringRuleLayout;
	private View mHandsetLayout;// 听筒提示layout
	private ImageView mHandsetIV;// 听筒开关
	private View mFeedBackLayout;// 意见反馈
	private View mAboutLayout;// 关于
	private TextView mAppRecommendTv;// 推荐下载
	View mAppRecomLayout;
	/**
	 * Slots 0 to 3 hold app names and slot 4 the 'more' entry; initAppsLayout decides which ones
	 * are visible.
	 */
	private TextView[] mAppTVArr = new TextView[5];// app名字
	/**
	 * Index 4 is the 'more' row, which onClickApps sends to the app recommendation page instead of
	 * starting a download.
	 */
	private View[] mAppLayoutArr = new View[5];// apps
	/**
	 * Only four icons exist because the 'more' row has no image, so the icon loop stops at the
	 * smaller of the list size and 4.
	 */
	private ImageView[] mAppIVArr = new ImageView[4];// 4个app图标
	/**
	 * Set by requestUpdateClient; a timeout for type 164 cancels it and sets it to null.
	 */
	private RequestHandler mUpdaetHandler;// 获取软件更新的handler
	private View mPushInfoSetLayout;// 推送设置layout
	private ImageView mPushInfoSetIv;// 推送开关
	private View mUpdateDymSetLayout;// 动态提醒设置layout
	private ImageView mUpdateDymSetIv;// 动态提醒开关
	private View mPlayStartAuidoLayout;// 启动音效layout
	private ImageView mPlasyStatAudioSetIv;// 启动音效开关
	 TextView mCleanCache;// 清除缓存
	/**
	 * Stays null unless initView finds feedback config in the application's query configs;
	 * gotoSurvey reads it.
	 */
	private QueryConfigsResult.FeedBackConfig mFeedBackConfig;// 用户调研设置
	private String mSurveyTitle = "";
	private String mSurveyUrl = "";
	private TextView mSurveyTv;
	private View mSurveyLine;
	/**
	 * The current recommended-app list, loaded from cache in onAsyncAction and replaced by a
	 * successful server reply; initAppsLayout and onClickApp read it.
	 */
	QueryAppListResult mResult;

	public SettingsViewEntity(Context context, Application application,
			AnimationActivity activity) {
		super(context, application, activity);

		// Field initializers run after super(...) and before this body, so mImageCache is already
		// set here; onDestroy unregisters the same listener.
		mImageCache.registerOnImageLoadListener(this);
	}

	/**
	 * 查看彩铃规则
	 */
	private void ReadColorringRule() {
		Intent intent = new Intent(mActivity, ReadColorringRuleActivity.class);
		// Uses the animated start only when the host is an AnimationActivity, and the plain
		// startActivity otherwise.
		if (mActivity instanceof AnimationActivity) {
			mActivity.startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		} else {
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 跳转到用户调研
	 */
	private void gotoSurvey() {
		// The config chooses between the in-app WebViewActivity, which receives the URL and title
		// as extras, and the external browser.
		if (mFeedBackConfig.isOpenInnerWeb()) {
			Intent i = new Intent(mActivity, WebViewActivity.class);
			i.putExtra("url", mSurveyUrl);
			i.putExtra("key_title", mSurveyTitle);
			mActivity.startActivity(i);
		} else {
			BrowserUtils.openUrl(mActivity, mSurveyUrl);
		}
	}

	/**
	 * 听筒切换设置
	 */
	private Runnable mHeadsetRun = new Runnable() {
		// Runs when handleOtherUIMessage gets message 100. It reads mIsHeadSet at run time, so it
		// applies the state after the last tap, not the tap that queued it.
		public void run() {
			ClientSettings settings = ClientSettings.loadSettings(mContext);
			setHandset(mActivity, settings, mIsHeadSet);
			settings.save(mContext);
			if (mIsHeadSet) {
				EventLogger.getInstance().logEvent("9", "打开听筒模式", "设置");
			} else {
				EventLogger.getInstance().logEvent("9", "关闭听筒模式", "设置");
			}
		}
	};
	boolean mIsHeadSet = false;

	/**
	 * 设置听筒
	 */
	private void setHandsetMode() {
		// Toggles from the in-memory flag, which initSettings last loaded from the saved settings.
		boolean open = !mIsHeadSet;
		if (open) {
			mHandsetIV.setImageResource(R.drawable.handset_open);
		} else {
			mHandsetIV.setImageResource(R.drawable.handset_close);
		}
		mIsHeadSet = open;
		// Removing any pending message 100 before posting a new one groups quick taps: toggling
		// on, off, on within 100 ms queues a single run, which applies true.
		this.mUIHandler.removeMessages(100);
		this.mUIHandler.sendEmptyMessageDelayed(100, 100);
	}

	/**
	 * 设置听筒
	 * 
	 * @param context
	 */
	public static void setHandset(Context context, ClientSettings settings,
			boolean open) {
		// Does nothing when context or settings is null or the audio service is missing; in those
		// cases the flag is not saved either.
		if (context != null && settings != null) {
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				if (open) {
					// Switches the system audio mode to MODE_IN_CALL, or back to MODE_NORMAL, then
					// saves the flag so initSettings shows the same state.
					am.setMode(AudioManager.MODE_IN_CALL);

				} else {
					am.setMode(AudioManager.MODE_NORMAL);

				}
				settings.setHandsetMode(open);
				settings.save(context);
			}
		}
	}

	/**
	 * 意见反馈
	 */
	private void feedback() {
		EventLogger.getInstance().logEvent("9", "点击意见反馈", "设置");
		Intent it = new Intent(mContext, FeedbackActivity.class);
		mActivity.startActivity(it, R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 关于
	 */
	private void about() {
		EventLogger.getInstance().logEvent("9", "点击关于", "设置");
		Intent it = new Intent(mContext, AboutContentActivity.class);
		mActivity.startActivity(it, R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 去应用推荐
	 */
	private void goToAppRecommend() {
		EventLogger.getInstance().logEvent("9", "点击应用推荐", "设置");
		Intent it = new Intent(mContext, GoodAppActivity.class);
		mActivity.startActivity(it, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected final PlayableItem createPlayableItem(Object directory,
			String audioCacheFileName) {
		return null;
	}

	@Override
	public void notifySetColorRingAdapter() {

	}

	@Override
	public CharSequence getTitle() {
		return "设置";
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		// The base handling runs first; only message 100, posted by setHandsetMode, is handled
		// here.
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case 100:
			CacheForEverHelper.execute(mHeadsetRun);

			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.settings, null);

		// initView must run before initSettings because initSettings uses the widget fields that
		// initView assigns.
		initView(view);
		initSettings();// 刚开始显示的时候需要初始化设置信息
		// onDestroy unregisters this receiver, and Android throws IllegalArgumentException when a
		// receiver that was never registered is unregistered, so onDestroy expects createView to
		// have run.
		registerBroadcast();
		return view;
	}

	/**
	 * 设置页面
	 */
	final void initSettings() {
		// Also runs on resume, on the login broadcast, after bind results and on caller changes,
		// so it must be repeatable: it reloads settings each time, and setting a click listener
		// again replaces the previous one.
		ClientSettings settings = ClientSettings.loadSettings(this.mContext);
		String model = Build.MODEL;
		// These two device models get no handset row, and mIsHeadSet keeps its previous value.
		if ("HUAWEI P6-T00".equals(model) || "GT-B9120".equals(model)) {
			mHandsetLayout.setVisibility(View.GONE);
		} else {
			mHandsetLayout.setVisibility(View.VISIBLE);
			boolean status = settings.isHandsetOpen();
			if (status) {
				mIsHeadSet = true;
				mHandsetIV.setImageResource(R.drawable.handset_open);
			} else {
				mHandsetIV.setImageResource(R.drawable.handset_close);
				mIsHeadSet = false;
			}
		}
		if (settings.isPushInfoOpen()) {
			mPushInfoSetIv.setImageResource(R.drawable.handset_open);
		} else {
			mPushInfoSetIv.setImageResource(R.drawable.handset_close);
		}
		if (settings.isUpdateDymOpen()) {
			mUpdateDymSetIv.setImageResource(R.drawable.handset_open);
		} else {
			mUpdateDymSetIv.setImageResource(R.drawable.handset_close);
		}
		if (settings.isPlayStartAudio()) {
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_open);
		} else {
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_close);
		}
		mHandsetLayout.setOnClickListener(this);
		mFeedBackLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mReadColorringRuleLayout.setOnClickListener(this);
		mAppRecomLayout.setOnClickListener(this);
		mPushInfoSetLayout.setOnClickListener(this);
		mUpdateDymSetLayout.setOnClickListener(this);
		mPlayStartAuidoLayout.setOnClickListener(this);
		mCleanCache.setOnClickListener(this);
		// Also redraws the recommended apps from mResult, hiding the row when no list is present.
		initAppsLayout();
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(BROADCAST_LOGIN);
		// Only BROADCAST_LOGIN is in the filter; the receiver checks the action again before it
		// redraws.
		mContext.registerReceiver(LoginBroadCastReceive, intent);

	}

	/**
	 * 取消注册广播
	 */
	public void unRegisterBroadcast() {
		mContext.unregisterReceiver(LoginBroadCastReceive);
	}

	private BroadcastReceiver LoginBroadCastReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (BROADCAST_LOGIN.equals(intent.getAction())) {
				initSettings();
			}
		}
	};
	public static final String BROADCAST_LOGIN = "broadcast_login";
	public static final String BROADCAST_LOGOUT = "broadcast_logout";

	/**
	 * 设置推送开关
	 */
	private void setPushInfo() {
		ClientSettings settings = ClientSettings.loadSettings(this.mContext);
		// Reads the saved flag, not the icon, so the toggle follows the stored state; saving
		// before initSettings lets the redraw read the new value.
		boolean open = !settings.isPushInfoOpen();
		settings.setPushInfoStatus(open);
		settings.save(this.mContext);
		initSettings();
		if (open) {
			FlowerCollector.onEvent(this.mContext, "open_pushinfo");
			mPushInfoSetIv.setImageResource(R.drawable.handset_open);
		} else {
			FlowerCollector.onEvent(this.mContext, "close_pushinfo");
			mPushInfoSetIv.setImageResource(R.drawable.handset_close);
		}
	}

	/**
	 * 设置好友动态开关
	 */
	private void setUpdateDym() {
		ClientSettings settings = ClientSettings.loadSettings(this.mContext);
		// Same toggle pattern as setPushInfo, without the full redraw: flip the saved flag, save
		// it, log it and swap the icon.
		boolean open = !settings.isUpdateDymOpen();
		settings.setUpdateDymStatus(open);
		settings.save(this.mContext);
		if (open) {
			EventLogger.getInstance().logEvent("9", "打开好友动态提醒", "设置");
			FlowerCollector.onEvent(this.mContext, "open_update_dym");
			mUpdateDymSetIv.setImageResource(R.drawable.handset_open);
		} else {
			EventLogger.getInstance().logEvent("9", "关闭好友动态提醒", "设置");
			FlowerCollector.onEvent(this.mContext, "close_update_dym");
			mUpdateDymSetIv.setImageResource(R.drawable.handset_close);
		}
	}

	/**
	 * 设置启动音效
	 */
	private void setIsplayStartAudio() {
		ClientSettings settings = ClientSettings.loadSettings(this.mContext);
		boolean open = !settings.isPlayStartAudio();
		settings.setIsPlayStartAudio(open);
		settings.save(this.mContext);
		if (open) {
			EventLogger.getInstance().logEvent("9", "打开启动音效", "设置");
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_open);
		} else {
			EventLogger.getInstance().logEvent("9", "关闭启动音效", "设置");
			mPlasyStatAudioSetIv.setImageResource(R.drawable.handset_close);
		}
	}

	/**
	 * 清除缓存
	 */
	private void cleanCache() {
		EventLogger.getInstance().logEvent("9", "清理缓存", "设置");
		// The deletion runs inside the runnable given to CacheForEverHelper.execute; only the
		// toast and the label reset are posted back to mUIHandler, because they touch views.
		CacheForEverHelper.execute(new Runnable() {

			@Override
			public void run() {
				mImageCache.b();
				// Deletes the CacheManager cache path through CacheManager.deleteFile.
				File file = new File(CacheManager.getCachePath());
				CacheManager.getInstance().deleteFile(file);
				mUIHandler.postEvent(new Runnable() {

					@Override
					public void run() {
						toast(R.string.clear_cache_complete, "");
						// Shows the same label that calcCacheSizeinBg uses for totals under 100.
						mCleanCache.setText(R.string.clear_cache_empty_format);
					}
				});
			}
		});
	}

	/**
	 * The application's shared image cache; the constructor registers this entity as its load
	 * listener.
	 */
	ImageCache mImageCache = MyApplication.getInstance().getImageCache();

	@Override
	public void onTimeout(ControlDialog progressDialog, int requestTypeId) {
		// Type 164 is the request that requestUpdateClient starts its timer for, so its timeout
		// cancels only mUpdaetHandler; any other type cancels mReqHandler.
		if (requestTypeId == 164) {
			if (this.mUpdaetHandler != null) {
				this.mUpdaetHandler.cancel();
				this.mUpdaetHandler = null;
			}
		} else {
			cancelReq();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the listener stops onImageLoaded from touching this entity's views after
		// destroy; the pending requests and the login receiver are released next.
		this.mImageCache.unregisterOnImageLoadListener(this);
		cancelQueryAppList();
		cancelReq();
		unRegisterBroadcast();
	}

	@Override
	public void onClick(View view) {
		// Each branch compares identity with a stored view; the app rows are tested through
		// onClickApps before the rows that come after it.
		if (view == this.mHandsetLayout) {
			setHandsetMode();
		} else if (view == this.mFeedBackLayout) {
			feedback();
		} else if (view == this.mAppRecomLayout) {
			goToAppRecommend();
		} else if (view == this.mAboutLayout) {
			about();
		} else if (view == this.mPushInfoSetLayout) {
			setPushInfo();
		} else if (view == this.mUpdateDymSetLayout) {
			setUpdateDym();
		} else if (onClickApps(view)) {
			// 已由onClickApps处理
		} else if (view == this.mPlayStartAuidoLayout) {
			setIsplayStartAudio();
		} else if (view == this.mCleanCache) {
			cleanCache();
		} else if (view == this.mReadColorringRuleLayout) {
			ReadColorringRule();
		} else if (view == this.mSurveyTv) {
			gotoSurvey();
		}
	}

	/**
	 * Returns true when the view is one of the five app rows, so onClick stops there; for example,
	 * a tap on mAppLayoutArr[4] opens the recommendation page.
	 */
	private boolean onClickApps(View view) {
		for (int i = 0; i < this.mAppLayoutArr.length; i++) {
			if (view == this.mAppLayoutArr[i]) {
				if (i < 4) {
					onClickApp(i);
				} else {
					onClickMoreApp();
				}
				return true;
			}
		}
		return false;
	}

	private void onClickApp(int i) {
		// Without a network connection the tap does nothing.
		if (ConnectivityUtil.isNetworkAvailable(mContext)) {
			EventLogger.getInstance().logEvent("9", "点击一个推荐app下载", "设置");
			// Checks the index against the current list: with three apps, a tap on row 3 gives
			// null and no dialog.
			final AppItem item = i < mResult.getAppList().size() ? mResult
					.getAppList().get(i) : null;
			// Items without a link URL are ignored.
			if (item != null && !StringUtils.isEmpty(item.mLinkUrl)) {
				ConfirmDialog dialog = new ConfirmDialog(this.mContext,
						item.mAppName, "是否确定下载？", false);
				dialog.setListener(new DialogClickListener() {

					@Override
					public void onClickOk() {
						// Only the OK button queues the download; the cancel button does nothing.
						addDownloadTask(item);
					}

					@Override
					public void onClickCancel() {

					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 添加下载任务
	 * 
	 * @param appItem
	 */
	final void addDownloadTask(AppItem appItem) {
		KuRingManagerService.startDownload(this.mContext, appItem);
		toast("该应用已加入下载队列");

	}

	private void onClickMoreApp() {
		goToAppRecommend();
	}

	private void cancelReq() {
		if (this.mReqHandler != null) {
			this.mReqHandler.cancel();
			this.mReqHandler = null;
		}
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId) {
		// All handling is posted to mUIHandler, so toasts, dialogs and views are touched on that
		// handler's thread.
		this.mUIHandler.postEvent(new Runnable() {
			public void run() {
				// A null result only shows the retry toast; no type-specific handling runs.
				if (result == null) {
					toast(R.string.network_exception_retry_later,
							"SettingsViewEntity::1");
				} else {
					if (result.requestSuccess()) {
						switch (requestTypeId) {
						// The negative ids are the unbind types declared below. Each one dismisses
						// the wait dialog and applies the returned account through
						// onBindOrUnBindOK; the Sina and Tencent cases also reset their cached
						// friend data.
						case REQUEST_UNBIND_QQ:
							dismissWaitDialog();
							onBindOrUnBindOK((LoginResult) result, requestTypeId);
							clearQQData();
							break;
						case REQUEST_UNBIND_SINA:
							dismissWaitDialog();
							onBindOrUnBindOK((LoginResult) result, requestTypeId);
							clearSinaData();
							break;
						case REQUEST_UNBIND_TENCENT:
							dismissWaitDialog();
							onBindOrUnBindOK((LoginResult) result, requestTypeId);
							clearTencentData();
							break;
						case REQUEST_UNBIND_CALLER:
							dismissWaitDialog();
							onBindOrUnBindOK((LoginResult) result, requestTypeId);

							break;
						case 138:
							dismissWaitDialog();
							onBindOrUnBindOK((LoginResult) result, requestTypeId);
							break;
						// Type 164 carries the update check; its need-update flag is copied onto
						// the in-memory ConfigInfo only, without saving it.
						case 164:
							CheckVersionResult checkVersionResult = (CheckVersionResult) result;

							ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
							if (info != null) {
								info.setNeedupdate(checkVersionResult
										.getNeedUpdate());
							}

							break;
						default:
							break;
						}
					} else {
						// Failures dismiss the wait dialog for every type except 163.
						if (requestTypeId != 163) {
							dismissWaitDialog();
						}
					}
					// 查询推荐列表消息响应
					if (requestTypeId == 163) {
						onQueryAppListResult((QueryAppListResult) result);
					}
				}
			}
		});
	}

	public static void clearTencentData() {
		// Saving an empty WeiboFriends under the Tencent list key replaces the cached friend list.
		WeiboFriends tencentFriends = new WeiboFriends();
		CacheStorage.save(tencentFriends, "list_type_tencfds");
		QueryFriendDynamicResult tencentDyms = new QueryFriendDynamicResult();
		// Friend dynamics are reset only when account info exists, keyed by the Tencent account.
		AccountInfo info = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
		if (info != null) {
			String tencentAccount = info.getTencentAccount();
			CacheForEverHelper.saveFriendDynamics(tencentDyms, "dymtype_tencent",
					tencentAccount);
		}
	}
 /**
  * 清除数据
  */
	public static void clearSinaData() {
		WeiboFriends sinaFriends = new WeiboFriends();
		CacheStorage.save(sinaFriends, "list_type_sinafds");

		QueryFriendDynamicResult sinaDyms = new QueryFriendDynamicResult();
		AccountInfo info = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
		if (info != null) {
			String sinaAccount = info.getSinaAccount();
			CacheForEverHelper.saveFriendDynamics(sinaDyms, "dymtype_sina", sinaAccount);
		}
	}

	public static void clearQQData() {
		
	}
	
	/**
	 * 绑定或解帮之后操作
	 */
	final void onBindOrUnBindOK(final LoginResult result, final int type) {
		// Takes the account and business info from the bind or unbind reply and stores them on the
		// shared ConfigInfo.
		AccountInfo info = result.mAccountInfo;
		UserBussnessInfo bussInfo = result.mUserBussnessInfo;
		ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
		if (configInfo != null) {
			configInfo.setAccountInfo(info);
			configInfo.setUserBussnessInfo(bussInfo);
			// Unbinding the caller also drops the free tips, notifies KuRingManagerService and
			// clears the application's caller-bound flag.
			if (type == REQUEST_UNBIND_CALLER) {
				configInfo.setFreeTips(null);
				KuRingManagerService.onCallerUnbound(this.mContext);
				MyApplication.getInstance().setCallerBound(false);
			}
			// A failed save is only printed; the in-memory config keeps the new values.
			try {
				ConfigInfo.save(this.mContext, configInfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs even when ConfigInfo is null, so the screen is redrawn either way.
		initSettings();
	}

	@Override
	public void onSuccess() {
		mUIHandler.postEvent(new Runnable() {
			public void run() {
				toast(R.string.bind_success, "SettingsViewEntity::3");
				initSettings();
			}
		});
	}

	@Override
	public void onHttpRequestError(int errorCode, final int requestTypeId, String message) {
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				// Same rule as the failure branch of onHttpRequestCompleted: type 163 never
				// dismisses the wait dialog.
				if (requestTypeId != 163) {
					dismissWaitDialog();
				}
			}
		});
	}

	/**
	 * 广告条初始化
	 */
	private void initAppRecommend() {
		// Visibility here follows the feature switch only; initAppsLayout may hide the row again
		// when no list is loaded.
		if (NetworkHelper.isAppRecommendEnabled(mContext)) {
			mAppRecomLayout.setVisibility(View.VISIBLE);
			if (NetworkHelper.isFreeFlowEnabled(mContext)) {
				// Converts 14 dp to pixels and rounds by adding 0.5 before the int cast: density
				// 2.0 gives 28.5, which becomes 28 px.
				int fontSize = (int) (DensityUtil
						.getDensity(mContext) * 14 + 0.5f);
				String freeFlowTip = mContext
						.getString(R.string.app_recommend_with_freeflow_tip);
				SpannableString spanText = new SpannableString(freeFlowTip);
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(fontSize);
				// Characters from index 7 to the end get the size span and the first seven keep
				// the TextView's size; the tip must be at least 7 characters long, or setSpan
				// throws because start would exceed end.
				spanText.setSpan(span, 7, spanText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mAppRecommendTv.setText(spanText);
			} else {
				mAppRecommendTv.setText(mContext
						.getString(R.string.app_recommend_tip));
			}
		} else {
			mAppRecomLayout.setVisibility(View.GONE);
		}
	}

	private void initView(View view) {

		mHandsetLayout = view.findViewById(R.id.handeset_setting_layout);

		mHandsetIV = (ImageView) view.findViewById(R.id.handset_image);
		mFeedBackLayout = view.findViewById(R.id.feedback_layout);
		mAboutLayout = view.findViewById(R.id.about_layout);
		mReadColorringRuleLayout = view.findViewById(R.id.check_cr_rule);
		mAppRecomLayout = view.findViewById(R.id.app_recommend_layout);
		mAppRecommendTv = (TextView) view.findViewById(R.id.apprecommend_tip);
		mPushInfoSetLayout = view.findViewById(R.id.pushinfo_setting_layout);// 推送设置
		mPushInfoSetIv = (ImageView) view
				.findViewById(R.id.pushinfo_image);// 推送设置开关
		mUpdateDymSetLayout = view.findViewById(R.id.update_dym_setting_layout);
		mUpdateDymSetIv = (ImageView) view
				.findViewById(R.id.update_dym_image);
		mPlayStartAuidoLayout = view.findViewById(R.id.start_audio_layout);
		mPlasyStatAudioSetIv = (ImageView) view
				.findViewById(R.id.start_audio_switch);
		mCleanCache = (TextView) view.findViewById(R.id.clean_cache_layout);
		mAppTVArr[0] = (TextView) view.findViewById(R.id.app0);
		mAppTVArr[1] = (TextView) view.findViewById(R.id.app1);
		mAppTVArr[2] = (TextView) view.findViewById(R.id.app2);
		mAppTVArr[3] = (TextView) view.findViewById(R.id.app3);
		mAppTVArr[4] = (TextView) view.findViewById(R.id.app_more);
		mAppLayoutArr[0] = view.findViewById(R.id.app0_layout);
		mAppLayoutArr[1] = view.findViewById(R.id.app1_layout);
		mAppLayoutArr[2] = view.findViewById(R.id.app2_layout);
		mAppLayoutArr[3] = view.findViewById(R.id.app3_layout);
		mAppLayoutArr[4] = view.findViewById(R.id.app_more_layout);
		mAppIVArr[0] = (ImageView) view.findViewById(R.id.app0_image);
		mAppIVArr[1] = (ImageView) view.findViewById(R.id.app1_image);
		mAppIVArr[2] = (ImageView) view.findViewById(R.id.app2_image);
		mAppIVArr[3] = (ImageView) view.findViewById(R.id.app3_image);
		// All five rows, including 'more', send their clicks to onClick.
		for (int i = 0; i < this.mAppLayoutArr.length; i++) {
			this.mAppLayoutArr[i].setOnClickListener(this);
		}
		mSurveyTv = (TextView) view.findViewById(R.id.survey);
		mSurveyTv.setOnClickListener(this);
		mSurveyLine = view.findViewById(R.id.survey_line);

		QueryConfigsResult configResult = MyApplication.getInstance()
				.getQueryConfigs();

		// The survey row shows only when the URL passes PicUrlChecker.isValidUrl and the title is
		// not empty; its divider line follows the same visibility.
		if (configResult != null && configResult.mFeedBackConfig != null) {
			mFeedBackConfig = configResult.mFeedBackConfig;
			mSurveyTitle = mFeedBackConfig.text;
			mSurveyUrl = mFeedBackConfig.texturl;
			mSurveyTv.setText(mSurveyTitle);
			if (PicUrlChecker.isValidUrl(mSurveyUrl)
					&& StringUtils.isNotEmpty(mSurveyTitle)) {
				mSurveyTv.setVisibility(View.VISIBLE);
				mSurveyLine.setVisibility(View.VISIBLE);
			} else {
				mSurveyTv.setVisibility(View.GONE);
				mSurveyLine.setVisibility(View.GONE);
			}
		} else {
			mSurveyTv.setVisibility(View.GONE);
			mSurveyLine.setVisibility(View.GONE);
		}
		// Runs last, once every layout field is assigned, to set the recommendation row's
		// visibility and tip text.
		initAppRecommend();
	}

	/**
	 * 形成 清理缓存的UI字符串
	 */
	private void calcCacheSizeinBg() {
		CacheForEverHelper.execute(new Runnable() {
			@Override
			public void run() {
				// Adds the image cache's c() to the file size of the CacheManager cache path,
				// inside the runnable given to CacheForEverHelper.execute.
				final float total = mImageCache.c()
						+ (CacheManager.getInstance().getFileSize(
								new File(CacheManager.getCachePath())));
				mUIHandler.postEvent(new Runnable() {

					@Override
					public void run() {
						String contentText = null;
						// Under 100 shows the empty label. Under 1024*1024 the total is passed in
						// K (2048 gives 2.0); above that it is passed in M (3145728 gives 3.0).
						if (total < 100f) {
							contentText = mContext
									.getString(R.string.clear_cache_empty_format);
						} else if (total < 1024 * 1024f) {
							float totalInK = total / 1024f;
							contentText = mContext.getString(
									R.string.clear_cache_in_k_format, totalInK);
						} else {
							float totalInM = total / (1024 * 1024f);
							contentText = mContext.getString(
									R.string.clear_cache_in_m_format, totalInM);
						}
						mCleanCache.setText(contentText);
					}
				});
			}
		});
	}

	@Override
	protected String formatAudioCacheFileName(Object item) {
		return null;
	}

	@Override
	protected final boolean isTheSamePlayableItem(PlayableItem itemInCache,
			PlayableItem itemInPE, int playStatus, int duration) {
		return false;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		// All app-list work is skipped when app recommendation is disabled.
		if (NetworkHelper.isAppRecommendEnabled(mContext)) {
			// The cached list is drawn first so the row fills before the network reply; the reply
			// then replaces it through onQueryAppListResult.
			mResult = CacheForEverHelper.loadAppList();
			if (mResult != null) {
				initAppsLayout();
			}

			requestAppList();
		}
		calcCacheSizeinBg();
		requestUpdateClient();
	}

	@Override
	public void onImageLoaded(final int id, final Uri uri, Drawable drawable) {
		try {
			// Looks up the ImageView queued under this load id; the weak reference does not keep
			// the view alive, and a missing entry or a cleared reference just returns.
			final WeakReference<ImageView> ref = (WeakReference<ImageView>) this.mImageViewsToLoad
					.get(id);
			if (ref == null) {
				return;
			}
			final ImageView iv = ref.get();

			if (iv == null) {
				return;
			}
			if (!uri.equals(iv.getTag(R.id.ic__uri))) {
				// 标签不一致时仍然设置图片
			}
			iv.setImageDrawable(drawable);
		} finally {
			// The finally removes the id on every path, so each load id delivers to a view at most
			// once.
			this.mImageViewsToLoad.remove(id);
		}
	}

	/**
	 * 初始化app列表布局
	 */
	final void onQueryAppListResult(QueryAppListResult result) {
		// Only a successful reply replaces mResult and is cached together with its refresh time;
		// otherwise the row is hidden and mResult keeps the old list.
		if (result != null && result.requestSuccess()) {
			this.mResult = result;
			initAppsLayout();
			CacheForEverHelper.saveAppList(this.mResult);
			CacheForEverHelper.saveAppListRefreshTime(BaseBLIViewEntity.formatRefreshTime());
		} else {
			mAppRecomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a pending image load id to a WeakReference to its icon view. initAppsLayout fills it
	 * when an icon is not ready at once, and onImageLoaded empties it.
	 */
	private final SparseArray mImageViewsToLoad = new SparseArray();

	/**
	 * 显示推荐应用（最多4个）
	 */
	private void initAppsLayout() {
		// A missing or empty list hides the whole recommendation row.
		if (mResult == null || mResult.isEmpty()) {
			mAppRecomLayout.setVisibility(View.GONE);
			return;
		}

		mAppRecomLayout.setVisibility(View.VISIBLE);

		int length = mResult.getAppList().size();
		// With fewer than four apps, only that many names show and the rest, including 'more', are
		// hidden; for example, 2 apps show rows 0 and 1 and hide 2, 3 and 4.
		if (length < 4) {
			for (int i = 0; i < this.mAppTVArr.length; i++) {
				if (i < length) {
					mAppTVArr[i].setVisibility(View.VISIBLE);
					mAppTVArr[i].setText(this.mResult.getAppList().get(i).mAppName);
				} else {
					mAppTVArr[i].setVisibility(View.GONE);
				}
			}
		} else {
			// With four or more apps, all five entries show; names fill slots 0 to 3 and slot 4
			// keeps its layout text.
			for (int i = 0; i < this.mAppTVArr.length; i++) {
				mAppTVArr[i].setVisibility(View.VISIBLE);
				if (i < 4) {
					mAppTVArr[i].setText(this.mResult.getAppList().get(i).mAppName);
				}
			}
		}
		// Limits icon loading to four; for example, six apps load icons 0 to 3 only.
		length = length > 4 ? 4 : length;

		// Clearing drops every earlier pending load, so a late callback for an old id finds no
		// view.
		mImageViewsToLoad.clear();
		for (int i = 0; i < length; i++) {
			String imgUrl = mResult.getAppList().get(i).mIconUrl;
			if (!StringUtils.isEmpty(imgUrl)) {

				// The previous load id is kept as a tag on the name TextView; cancelling it keeps
				// a stale icon from replacing the new one.
				Integer prevId = (Integer) this.mAppTVArr[i]
						.getTag(R.id.ic__load_id);
				if (prevId != null) {
					mImageCache.cancel(prevId.intValue());

					mImageViewsToLoad.remove(prevId.intValue());
				}
				Uri uri = Uri.parse(imgUrl);
				// A fresh id per load keys both the cache request and the mImageViewsToLoad entry.
				final int loadId = IdGenerator.getInstance().nextId();

				mAppTVArr[i].setTag(R.id.ic__load_id, Integer
						.valueOf(loadId));
				mAppTVArr[i].setTag(R.id.ic__uri, uri);
				try {
					// Requests a 100x100 image; a non-null drawable is shown at once, otherwise
					// the view waits in mImageViewsToLoad for onImageLoaded.
					Drawable bm = mImageCache.loadImage(loadId, uri,
							100, 100);

					if (bm != null) {
						this.mAppIVArr[i].setImageDrawable(bm);
					} else {
						mImageViewsToLoad.put(loadId, new WeakReference(
								mAppIVArr[i]));
					}
				} catch (Exception e) {
					// Load errors are printed, and that slot keeps its current icon.
					e.printStackTrace();
				}
			}
		}
	}

	public void onCallerChanged() {
		// Posts to mUIHandler so initSettings touches views on that handler's thread.
		this.mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				initSettings();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the switches each time the screen resumes, picking up values saved elsewhere.
		initSettings();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling a dialog cancels mReqHandler.
		cancelReq();
	}

	private void cancelQueryAppList() {
		if (mAppReqHandler != null) {
			mAppReqHandler.cancel();
			mAppReqHandler = null;
		}
	}



	/**
	 * Negative ids that onHttpRequestCompleted matches as the unbind request types.
	 */
	private static final int REQUEST_UNBIND_CALLER = -1;
	private static final int REQUEST_UNBIND_TENCENT = -2;
	private static final int REQUEST_UNBIND_SINA = -3;
	private static final int REQUEST_UNBIND_QQ = -4;

	private void requestUpdateClient() {
		// Builds the request with the app's downfrom string resource.
		UpdateClientRequest request = new UpdateClientRequest(mContext
				.getString(R.string.downfrom));
		String mKey = request.getKey();

		this.mUpdaetHandler = HttpRequestSender.send(request, this, mKey, null);
		// Starts the timer with the request's own type id, which onTimeout compares with 164.
		this.startTimer(request.getRequestTypeId(), 0);
	}

	/**
	 * 请求应用列表
	 */
	private void requestAppList() {
		// Checks the switch again so the method is guarded on its own; onHttpRequestCompleted
		// sends type 163 replies to onQueryAppListResult.
		if (NetworkHelper.isAppRecommendEnabled(mContext)) {
			QueryAppListRequest request = new QueryAppListRequest();
			String mKey = request.getKey();
			this.mAppReqHandler = HttpRequestSender.send(request, this, mKey, null);
		}
	}
}
