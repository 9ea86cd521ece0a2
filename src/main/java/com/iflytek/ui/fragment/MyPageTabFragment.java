/*
 * Drives the "my page" tab: a header with the signed-in user's avatar, name and status badges, a
 * menu list of string resource ids that can grow or shrink, and a logout footer. Each refresh
 * reads the current state from the shared ConfigInfo held by AppConfigHolder. createView builds
 * the views and registers the image-cache and broadcast listeners that onDestroy removes, and
 * onHandleInitLogic and onResume then refresh the login state, coin balance, header and badges.
 * Avatar changes run from camera or picker, through the crop activity, to onUserIconImage and an
 * HTTP upload, whose response rewrites the saved account. Logout clears caches and saved account
 * data, then finishes or redraws.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheStorage;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.drawable.IconDrawable;
import com.iflytek.http.HttpPost;
import com.iflytek.http.HttpPostListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.deluserchannel.DelUserChannelRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyRequest;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyResult;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconParser;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconResult;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.FriendDynamicListener;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.KuRingRecommendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyMessageActivity;
import com.iflytek.ui.NewMessageListener;
import com.iflytek.ui.OpenUnicomFreeFlowDiyRingActivity;
import com.iflytek.ui.RingManagerActivity;
import com.iflytek.ui.UpgradeDiyringLvZuanActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.GoldCoinActivity;
import com.iflytek.ui.fragment.adapter.MyPageAdapter;
import com.iflytek.ui.fragment.adapter.MyPageItemClickListener;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.UploadKeyUtil;
import com.iflytek.utility.internal.SystemCompat;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MyPageTabFragment extends BaseFragment implements
		View.OnClickListener, HttpPostListener, HttpResponseListener,
		NewMessageListener, FriendDynamicListener, MyPageItemClickListener,
		ImageCache.OnImageLoadListener {

	/**
	 * Request codes 501 to 507 must stay distinct, because onActivityResult tells each returning
	 * activity apart by these values alone.
	 */
	private static final int TAKE_BIG_PICTURE = 501;
	private static final int CROP_BIG_PICTURE = 502;
	private static final int CHOOSE_BIG_PICTURE = 503;
	/**
	 * Public and passed to login() as the command, and also matched in onActivityResult, where a
	 * logged-in user is sent on to the detail page.
	 */
	public final static int CMD_LOGIN_GET_USERINFO1 = 504;
	private static final int REQUEST_CODE_GOTO_MYPAGE = 505;
	private static final int REQUEST_CODE_GOTO_VOD = 506;
	private static final int REQUEST_CODE_RING_MANAGER = 507;

	private View mBackView;
	private MyPageAdapter mAdapter;

	private ListView mListView;
	private View mLogout;

	/***** my info ****/
	private ImageView mUserImageView; // 用户头像
	private TextView mUserNameView; // 用户名称
	private TextView mDiyStatusView; // 用户是否是开通彩铃
	private View mUserInfoLayout;
	private TextView mCrStatusTv;
	private ImageView mCrIcon;
	private View mDiyStatusLayout;
	/**
	 * Hidden in initViews and shown by refreshUserDiyStatus only when the DIY-ring status is
	 * known.
	 */
	private ImageView mVipStatus;

	/**
	 * Static, so it is shared by every instance; it is set in createView by comparing the app_id
	 * resource to YINGYONGBAO_APPID, ignoring case, and decides whether initTitleList adds the
	 * appbar entry.
	 */
	private static boolean IS_YINGYONGBAO_APP;
	private static final String YINGYONGBAO_APPID = "YOUR_YINGYONGBAO_APPID";

	/********* user info end ****/

	private View mEditInfo;
	private View mEditView;
	private ImageCache mImageCache;
	private ConfirmDialog mLogoutDlg;

	/**
	 * Id of the most recent avatar load; onImageLoaded applies a drawable only when its request id
	 * equals this, so results from superseded loads are ignored.
	 */
	private Integer mMyIconID;

	/**
	 * Receives the status broadcast registered in createView and redraws the header from the
	 * current config; onDestroy unregisters it.
	 */
	private BroadcastReceiver mUpdateStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUserInfo();
		}

	};

	/**
	 * Guards against overlapping coin queries: set in syncUserGoldCoinInfo and cleared only in
	 * onQueryUserMoneyResult, which both the success and the error callback reach.
	 */
	private boolean mIsSyncGoldCoinInfo; // 是否正在同步金币信息
	private RequestHandler mMoneyHandler;

	/**
	 * Recomputed by refreshUserChangedInfo on each init and resume.
	 */
	private boolean mIsUserChanged = false;

	@Override
	protected void cancelAllRequest() {
		// Cancels the pending coin query too, so its result cannot arrive after the fragment's
		// requests are torn down.
		super.cancelAllRequest();

		if (mMoneyHandler != null) {
			mMoneyHandler.cancel();
			mMoneyHandler = null;
		}
	}

	private void clearSinaData() {
		// Overwrites the cached friend list with an empty WeiboFriends and, if an account exists,
		// stores an empty dynamic result under the Sina account key, so the next user sees no
		// stale data.
		WeiboFriends fds = new WeiboFriends();
		CacheStorage.save(fds, "list_type_sinafds");
		QueryFriendDynamicResult dymResult = new QueryFriendDynamicResult();
		AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
		if (accountInfo != null) {
			CacheForEverHelper.saveFriendDynamic(dymResult, "dymtype_sina",
					accountInfo.getSinaAccount());
		}
	}

	private void clearTencentData() {
		// Same as clearSinaData, but for the Tencent cache keys and account.
		WeiboFriends fds = new WeiboFriends();
		CacheStorage.save(fds, "list_type_tencfds");
		QueryFriendDynamicResult dymResult = new QueryFriendDynamicResult();
		AccountInfo accountInfo = AppConfigHolder.getInstance().getConfigInfo().getAccountInfo();
		if (accountInfo != null) {
			CacheForEverHelper.saveFriendDynamic(dymResult, "dymtype_tencent",
					accountInfo.getTencentAccount());
		}
	}

	final void clearUserData() {
		// Caches are emptied before the logout broadcast goes out, so receivers that reload see
		// empty data.
		clearTencentData();
		clearSinaData();

		Intent intent = new Intent("broadcast_logout");
		mActivity.sendBroadcast(intent);
	}

	private void cropImageUri(Uri uri, int aspectX, int aspectY, int outputX,
			int outputY, int requestCode) {
		try {
			// Asks the system crop activity for a square aspectX by aspectY crop scaled to outputX
			// by outputY; with the 1, 1, 100, 100 used here the result is a 100x100 JPEG.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);

			// With the older picker the crop is written back over the source uri, so the caller
			// reads the result from that same file.
			if (!SystemCompat.isNewImagePicker()) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}

			// No bitmap comes back in the result intent; the cropped image is always read back
			// from the file.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// Reached when no activity handles the crop action or the launch fails; the user gets
			// a toast and no result arrives.
			toast(R.string.start_crop_failed);
		}
	}

	/**
	 * 此方法加载图片，内存不足时生成缩略图
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Decodes at full size first; only an OutOfMemoryError leads to the second, subsampled
		// attempt, while a missing file returns null at once without a toast.
		Bitmap bitmap = null;
		InputStream is = null;
		boolean outOfMemory = false;
		ContentResolver resolver = mActivity.getContentResolver();
		try {
			is = resolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			outOfMemory = true;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 如果内存不足，那么生产缩略图
		if (outOfMemory && is != null) {
			is = null;
			// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 image becomes
			// 1000x750, about one sixteenth of the pixels.
			try {
				is = resolver.openInputStream(uri);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// A second OutOfMemoryError gives up with its own toast and returns before the
				// general null check below.
				toast(R.string.get_pic_failed);
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 如果还是不能获取图片，表示失败
		if (bitmap == null) {
			// Covers decoding that returned null without throwing, and a missing file on the
			// retry.
			toast(R.string.get_pic_failed);
		}
		return bitmap;
	}

	/**
	 * 获取用户头像的路径
	 * 
	 * @param userPicUrl
	 */
	final String getUserImgPath(String userPicUrl) {

		// A null userPicUrl gives the path where the freshly picked icon is written before upload;
		// passing the server url gives the path it is renamed to afterwards.
		String userId = AppConfigHolder.getInstance().getConfigInfo().getUserId();
		return CacheManager.getInstance().getUserIconPath(userId, userPicUrl);
	}

	/**
	 * 返回用户运营商信息
	 * 
	 * @return 未登录或者未知时为0
	 */
	private int getUserOperatorInfo(ConfigInfo config) {
		// Returns 0 for a missing config, a user who is not logged in, or one with no caller, so
		// callers can compare the result without first checking config for null.
		if (config == null || config.isNotLogin() || !config.hasCaller()) {
			return 0;
		}

		return config.getOperator();
	}

	private void gotoAppBar() {
	}

	/**
	 * 跳转至金币商城
	 */
	private void gotoCoinMarket() {
		// Passes the coin count held in config as the "amount" extra; it is only as current as the
		// last onQueryUserMoneyResult save.
		Intent intent = new Intent(mActivity, GoldCoinActivity.class);
		intent.putExtra("amount", AppConfigHolder.getInstance().getConfigInfo().getMoneyCount());
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	private void gotoEditInfo() {
	}

	private void gotoFriendActivityPage() {
	}

	/**
	 * 跳转猜你喜欢
	 */
	private void gotoKuringMsgPage() {
		// Logs the same event text as gotoMessagePage.
		EventLogger.getInstance().log("1", null, "查看消息");
		startActivity(new Intent(mActivity, KuRingRecommendActivity.class),
				R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 跳转至消息中心
	 */
	private void gotoMessagePage() {
		EventLogger.getInstance().log("1", null, "查看消息");

		// Clears both the global flag and the adapter badge before opening the message center, so
		// the count is gone when the user comes back.
		MyApplication.getInstance().setShowNewMessage(false);
		setNewMessageCount(0);

		startActivity(new Intent(mActivity, MyMessageActivity.class),
				R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 跳转到详情页面
	 */
	private void gotoMyDetail() {
		// Logged-in users open their own main page with "isme" set; the result is handled under
		// REQUEST_CODE_GOTO_MYPAGE to pick up an avatar change.
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if (info != null && info.isLogin()) {
			AccountInfo account = info.getAccountInfo();
			Intent intent = new Intent(mActivity, UserMainPageActivity.class);
			intent.putExtra("bindinfo", account);
			intent.putExtra("isme", true);
			startActivityForResult(intent, REQUEST_CODE_GOTO_MYPAGE,
					R.anim.push_left_in, R.anim.push_right_out);
		} else {
			login(CMD_LOGIN_GET_USERINFO1);
		}
	}

	/**
	 * 跳转开通铃钻
	 */
	private void gotoOpenBLI() {
		// Opens the upgrade page with no login check; initTitleList only lists this entry for
		// logged-in users.
		startActivity(new Intent(mActivity, UpgradeDiyringLvZuanActivity.class), R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 跳转到彩铃管理
	 */
	private void gotoRingManager() {
		// When not logged in, the login dialog is given REQUEST_CODE_RING_MANAGER, which
		// onActivityResult also handles by calling this method again once logged in.
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if (info != null && !info.isNotLogin()) {
			startActivity(new Intent(mActivity, RingManagerActivity.class),
					R.anim.push_left_in, R.anim.push_right_out);
		} else {
			login(REQUEST_CODE_RING_MANAGER);
		}
	}

	private void gotoUnicomFreeFeePage() {
		startActivity(new Intent(mActivity,
				OpenUnicomFreeFlowDiyRingActivity.class), R.anim.push_left_in,
				R.anim.push_right_out);
	}

	private void initTitleList() {
		// The null check covers only clear(); the adds below assume mTitles exists, which
		// layoutDynamicModels and the field initializer ensure.
		if (mTitles != null) {
			mTitles.clear();
		}
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		// The list holds 6 to 9 ids: the six fixed entries plus optional lvzuan first, appbar and
		// unicom entries; a logged-in user with a valid status who can open DIY ring sees lvzuan
		// at the top.
		if (info != null && info.isLogin() && info.isCanOpenDiyRing()
				&& info.isUserDiyRingStatusValid()) {
			mTitles.add(R.string.mypage_open_lvzuan);// 开通铃钻
		}
		mTitles.add(R.string.mypage_coin); // 金币
		mTitles.add(R.string.mypage_home); // 个人中心
		mTitles.add(R.string.mypage_rings); // 铃声管理
		mTitles.add(R.string.mypage_friend_dyms); // 好友动态
		mTitles.add(R.string.mypage_messages); // 消息
		mTitles.add(R.string.mypage_rec_rings); // 个性推荐
		int userOperatorStatus = getUserOperatorInfo(info);
		// 添加应用宝特殊处理
		if (IS_YINGYONGBAO_APP) {
			// Added only when createView found the app_id resource matching YINGYONGBAO_APPID.
			mTitles.add(R.string.mypage_appbar); // 应用宝
		}
		// Operator status 2 can only come from a non-null, logged-in config, because
		// getUserOperatorInfo returns 0 otherwise, so info is safe to dereference here.
		if (userOperatorStatus == 2 && info.isCanOpenDiyRing()
				&& info.isUserDiyRingStatusValid() && !info.isDiyRingUser2()
				&& info.isSupportFreeFlowFee()) {
			mTitles.add(R.string.mypage_unicom_free_flow); // 联通免流量定制铃声
		}
	}

	/** 初始化view. */

	private void initViews(View view) {
		// The header and footer are added before any adapter is set in layoutDynamicModels, which
		// older ListView versions require.
		mBackView = view.findViewById(R.id.go_back);
		mBackView.setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText(R.string.mypage_title);

		mListView = (ListView) view.findViewById(R.id.mypage_list);
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.mypage_secondview_header, null);
		mListView.addHeaderView(v);
		View footer = LayoutInflater.from(mActivity).inflate(
				R.layout.mypage_logout, null);
		mListView.addFooterView(footer);
		mLogout = footer.findViewById(R.id.log_out);
		mLogout.setOnClickListener(this);

		// edit user info page.
		mEditInfo = v.findViewById(R.id.edit_btn);
		// The edit button and its layout get this fragment as listener, but onClick deliberately
		// does nothing for them.
		mEditView = v.findViewById(R.id.edit_layout);
		mEditView.setOnClickListener(this);
		mEditInfo.setOnClickListener(this);

		/**** user info ***/
		mUserInfoLayout = v.findViewById(R.id.myinfo);
		// Avatar and name area open the user detail page through onClick; the VIP and ringback
		// badges start hidden until refreshUserDiyStatus decides.
		mUserImageView = (ImageView) v.findViewById(R.id.user_icon);
		mUserNameView = (TextView) v.findViewById(R.id.user_name);
		mDiyStatusView = (TextView) v.findViewById(R.id.user_diyinfo);
		mDiyStatusLayout = v.findViewById(R.id.user_diyinfo_layout);
		mVipStatus = (ImageView) v.findViewById(R.id.vip);
		mVipStatus.setVisibility(View.GONE);
		mCrStatusTv = (TextView) v.findViewById(R.id.user_cr_info);
		mCrIcon = (ImageView) v.findViewById(R.id.cr_icon);
		mCrStatusTv.setVisibility(View.GONE);
		mCrIcon.setVisibility(View.GONE);

		mUserInfoLayout.setOnClickListener(this);
		mUserImageView.setOnClickListener(this);
		/**** user info end ***/

	}

	/** 布置(初始化)和更新模块 */
	private void layoutDynamicModels() {
		// Rebuilds the menu in place, then either notifies the existing adapter or creates it on
		// the first call and attaches it to the list.
		if (mTitles != null) {
			mTitles.clear();
		} else {
			mTitles = new ArrayList();
		}

		initTitleList();

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new MyPageAdapter(mTitles, mActivity, this);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 登录失败时提示
	 */
	final void loadFailed(final LoginResult result) {
		// Posted to the UI thread because the login callback can arrive on another thread; the
		// server's description is shown if a result exists, otherwise the generic failure text.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String defaultDesc = getString(R.string.login_failed);
				String desc = result != null ? result.getReturnDesc() : defaultDesc;
				Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Anything but RESULT_OK, including a cancelled camera, picker or crop, is ignored. Avatar
	 * flow: camera leads to a crop; picker leads to a direct decode (older picker) or a copy plus
	 * crop (newer); the crop result is decoded and uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_GOTO_MYPAGE) {
			if (data != null) {
				boolean changeHeadPic = data.getBooleanExtra("change_headpic",
						false);
				ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
				if (changeHeadPic && configInfo != null && configInfo.isLogin()) {
					// Assumes a logged-in config always has account info; an empty url falls back
					// to the default avatar image.
					String imgUrl = configInfo.getAccountInfo().mHeadPicUrl;
					if (StringUtils.isNotEmpty(imgUrl)) {
						loadUserImage(imgUrl);
					} else {
						mUserImageView.setImageResource(R.drawable.auther_img);
					}
				}
			}

		} else if (requestCode == REQUEST_CODE_RING_MANAGER) {

			ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
			if (configInfo != null && configInfo.isLogin()) {
				gotoRingManager();
			}
		} else if (requestCode == TAKE_BIG_PICTURE) {
			// The camera wrote to mCurPicFile; the crop reads it and, with the older picker,
			// writes back to that same file.
			cropImageUri(Uri.fromFile(mCurPicFile), 1, 1, 100, 100,
					CROP_BIG_PICTURE);
		} else if (requestCode == CHOOSE_BIG_PICTURE) {
			if (!SystemCompat.isNewImagePicker()) {
				// The older picker is assumed to have written its crop straight into mCurPicFile,
				// so no separate crop step runs.
				Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mCurPicFile));

				if (bitmap != null) {
					onUserIconImage(bitmap, true);
				}
			} else {
				try {
					// The newer picker returns a content uri; its image is copied into mCurPicFile
					// as a quality-100 JPEG so that the crop can work on a file uri.
					Bitmap photo = decodeUriAsBitmap(data.getData());
					FileOutputStream fos = new FileOutputStream(mCurPicFile);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					photo.recycle();
				} catch (Exception e) {
					e.printStackTrace();
					toast(R.string.start_crop_failed);
				}

				// The crop is launched even if the copy failed and showed a toast, in which case
				// it works on whatever mCurPicFile holds.
				cropImageUri(Uri.fromFile(mCurPicFile), 1, 1, 100, 100,
						CROP_BIG_PICTURE);
			}
		} else if (requestCode == CROP_BIG_PICTURE) {
			// Reads the crop output from mCurPicFile and passes it on with upload set, which saves
			// and posts it.
			Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mCurPicFile));
			if (bitmap != null) {
				onUserIconImage(bitmap, true);
			}
		} else if (requestCode == CMD_LOGIN_GET_USERINFO1) {
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if (info != null && info.isLogin()) {
				gotoMyDetail();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Comparison is by view identity, so each listener view registered in initViews needs its
		// own branch here.
		if (v == mUserInfoLayout || v == mUserImageView) {
			gotoMyDetail();
			FlowerCollector.onEvent(mActivity, "click_userinfo_atmytab");
		} else if (v == mBackView) {
			mActivity.finish();
		} else if (v == mEditInfo || v == mEditView) {
			// 编辑按钮不做处理
		} else if (v == mLogout) {
			logout();
		}
	}

	/** 点击事件的回调 */
	@Override
	public void onClickMyPageItem(int titleId) {

		// Entries are keyed by the string resource id that initTitleList stored. The
		// friend-dynamic and appbar cases only log an analytics event, and rec_rings navigates
		// without logging one.
		switch (titleId) {
		case R.string.mypage_open_lvzuan: // 开通铃钻
			gotoOpenBLI();
			FlowerCollector.onEvent(mActivity, "click_openlvzuan_atmytab");
			break;
		case R.string.mypage_coin:
			gotoCoinMarket();
			FlowerCollector.onEvent(mActivity, "click_mygold_atmytab");
			break;
		case R.string.mypage_home:
			gotoMyDetail();
			FlowerCollector.onEvent(mActivity, "click_userinfo_atmytab");
			break;
		case R.string.mypage_rings:
			gotoRingManager();
			FlowerCollector.onEvent(mActivity, "click_myring_atmytab");
			break;
		case R.string.mypage_friend_dyms:
			FlowerCollector.onEvent(mActivity, "click_friendsdym_atmytab");
			break;
		case R.string.mypage_messages:
			gotoMessagePage();
			FlowerCollector.onEvent(mActivity, "click_msg_atmytab");
			break;
		case R.string.mypage_rec_rings:
			gotoKuringMsgPage();
			break;
		case R.string.mypage_appbar:
			FlowerCollector.onEvent(mActivity, "click_appbar_atmytab");
			break;
		case R.string.mypage_unicom_free_flow:
			gotoUnicomFreeFeePage();
			FlowerCollector.onEvent(mActivity, "click_unicomfreefee_atmytab");
			break;

		default:
			break;
		}
	}

	/**
	 * Undoes in reverse what createView and the init logic registered: the HTTP upload, the
	 * image-load listener, both global listeners and the status receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHttpPost != null) {
			mHttpPost.cancel();
		}
		mImageCache.unregisterOnImageLoadListener(this);
		MyApplication.getInstance().setNewMessageListener(null);
		MyApplication.getInstance().setFriendDynamicListener(null);
		mActivity.unregisterReceiver(mUpdateStatusReceiver);
	}

	/**
	 * The existing adapter's friend badge and ring tip are set first; layoutDynamicModels then
	 * creates the adapter if missing, and the refresh calls after it fill the header, coins and
	 * message count.
	 */
	@Override
	protected void onHandleInitLogic() {
		boolean newFriendDyms = MyApplication.getInstance().hasNewFriendDynamic();

		if (mAdapter != null) {
			mAdapter.setHasNewFriendDynamic(newFriendDyms);
		}

		refreshMyRingTip();
		MyApplication.getInstance().setNewMessageListener(MyPageTabFragment.this);
		MyApplication.getInstance().setFriendDynamicListener(MyPageTabFragment.this);

		layoutDynamicModels();
		// 更新用户登录状况

		refreshUserChangedInfo();

		syncUserGoldCoinInfo();

		// 刷新用户信息
		refreshUserInfo();

		// 刷新消息信息
		refreshNewMessageCount();

	}

	/**
	 * Only clears the in-progress flag; no message is shown to the user.
	 */
	@Override
	public void onHttpPostError(int errorCode) {
		mIsChangingUserIcon = false;

	}

	HttpPost mHttpPost;

	/**
	 * Runs off the UI thread. A null stream counts as an error, and a non-null one is read, parsed
	 * and applied on the UI thread.
	 */
	@Override
	public void onHttpPostResult(final InputStream in) {
		mIsChangingUserIcon = false;

		if (mHttpPost != null) {

			if (in == null) {
				onHttpPostError(-1);
			} else {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// Cleared at the start of the run so that a later onDestroy does not
							// cancel a request that has already finished.
							mHttpPost = null;

							ByteArrayOutputStream bos = new ByteArrayOutputStream();

							// Reads the response byte by byte into memory, since the parser takes
							// the whole buffer.
							int ch;
							while ((ch = in.read()) != -1) {
								bos.write(ch);
							}

							AppLog.debug("图片上传result", "result -->" + bos.toString());
							UploadUserIconParser parser = new UploadUserIconParser();
							UploadUserIconResult result;
							result = (UploadUserIconResult) parser.parse(bos);

							if (result != null) {
								if (result.requestSuccess()) {
									ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();
									// The current DIY and ringback statuses are read from the old
									// config and copied onto the account from the server, so
									// replacing the account does not drop them.
									String status = config.getUserDiyRingStatus2();
									String statusCr = config.getUserRingStatus2();

									mUserResult = result;
									AccountInfo account = mUserResult
											.getAccountInfo();

									if (account != null) {
										account.setUserDIYRingStatus2(status,
												true, mActivity);
										account.setUserRingStatus2(statusCr,
												true);
									}
									config.setUserInfo(mUserResult.getUserInfo());

									config.setAccountInfo(account);
									ConfigInfo
											.save(mActivity, config);

									// The uploaded file sits at the url-independent path; renaming
									// it to the path keyed by the new icon url lets later loads
									// for that url find it locally.
									File src = new File(getUserImgPath(null));
									String imgUrl = config.getUserIconUrl();

									// 重新命名
									File dest = new File(getUserImgPath(imgUrl));

									src.renameTo(dest);

									// Also updates the cached main-page result so that the profile
									// page shows the new icon url.
									updateUserIcon(account);
								} else {
									toast(result.getReturnDesc());
								}
							} else {
								onHttpPostError(-1);
							}

						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Last successful upload response; it supplies the account and user info copied into config
	 * above.
	 */
	UploadUserIconResult mUserResult;

	/**
	 * 刷新铃声管理TIP
	 */
	private void refreshMyRingTip() {
		// Does nothing before the adapter exists; onHandleInitLogic calls this before
		// layoutDynamicModels, so the first tip may be applied only on a later resume.
		if (mAdapter != null) {
			mAdapter.setRingTip(MyApplication.getInstance().getRingTip());
		}
	}

	/**
	 * 刷新新消息
	 */
	private void refreshNewMessageCount() {
		// Pulls the global unread count into the adapter badge; setNewMessageCount ignores it
		// while no adapter exists.
		setNewMessageCount(MyApplication.getInstance().getNewMessageCount());
	}

	/**
	 * 判读用户是否改变
	 */
	private void refreshUserChangedInfo() {

		// Logged in: changed when the id differs from the one remembered last time; the first call
		// finds mUserID null, so a logged-in user counts as changed. Logged out: changed when no
		// id was remembered, and the remembered id is cleared.
		mIsUserChanged = false;

		ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();

		if (config != null && !config.isNotLogin()) {

			String userId = config.getUserId();
			mIsUserChanged = !userId.equals(mUserID);

			mUserID = userId;

		} else {
			mIsUserChanged = StringUtils.isEmpty(mUserID);
			mUserID = null;
		}
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserDiyStatus() {
		// Assumes a non-null config. The VIP badge has four cases in order: cannot open DIY
		// (hidden), not a DIY user with a valid status (non-VIP), status expired (hidden),
		// otherwise VIP.
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();

		if (!info.isCanOpenDiyRing()) {
			mDiyStatusView.setVisibility(View.GONE);
			mVipStatus.setVisibility(View.GONE);
			mDiyStatusLayout.setVisibility(View.GONE);
		} else if (!info.isDiyRingUser2() && info.isUserDiyRingStatusValid()) {
			// 非VIP用户
			mVipStatus.setVisibility(View.VISIBLE);
			mVipStatus.setImageResource(R.drawable.notvip);
			mDiyStatusLayout.setVisibility(View.VISIBLE);
			mDiyStatusView.setText("非酷音VIP");
			mDiyStatusView.setVisibility(View.VISIBLE);
		} else if (!info.isUserDiyRingStatusValid()) {
			// 如果查询状态过期
			mDiyStatusView.setVisibility(View.GONE);
			mVipStatus.setVisibility(View.GONE);
			mDiyStatusLayout.setVisibility(View.GONE);
		} else {
			// 如果是VIP用户
			mDiyStatusView.setVisibility(View.VISIBLE);
			mVipStatus.setVisibility(View.VISIBLE);
			mVipStatus.setImageResource(R.drawable.vip);
			mDiyStatusLayout.setVisibility(View.VISIBLE);
			mDiyStatusView.setText("酷音VIP");
		}

		// 显示彩铃用户信息
		if (info.isRingUser2()) {
			mCrStatusTv.setVisibility(View.VISIBLE);
			mCrIcon.setVisibility(View.VISIBLE);
			mCrStatusTv.setText("彩铃用户");
			mCrIcon.setImageResource(R.drawable.cr_icon);
		} else {
			if (info.isUserRingStatusValid()) {
				mCrStatusTv.setVisibility(View.VISIBLE);
				mCrIcon.setVisibility(View.VISIBLE);
				mCrStatusTv.setText("非彩铃用户");
				mCrIcon.setImageResource(R.drawable.notcr_icon);
			} else {
				mCrStatusTv.setVisibility(View.GONE);
				mCrIcon.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo() {
		// Logged out: resets the header to the default avatar and the not-logged-in label and
		// hides every badge. Logged in: loads the avatar, nickname and badges, then rebuilds the
		// menu, since login state changes which entries appear.
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();

		if (info == null || info.isNotLogin()) {
			mUserImageView.setImageResource(R.drawable.auther_img);
			mUserNameView.setText("未登录");
			mDiyStatusView.setVisibility(View.GONE);
			mVipStatus.setVisibility(View.GONE);
			mDiyStatusLayout.setVisibility(View.GONE);
			mCrStatusTv.setVisibility(View.GONE);
			mCrIcon.setVisibility(View.GONE);
		} else {
			if (mUserImageView != null) {
				String url = info.getAccountInfo().mHeadPicUrl;
				if (!StringUtils.isEmpty(url)) {
					AppLog.debug("loadimage","refreshUserInfo" );
					loadUserImage(url);
				} else {
					mUserImageView.setImageResource(R.drawable.auther_img);
				}
			}

			mUserNameView.setText(info.getAccountInfo().formatNickName());
			refreshUserDiyStatus();
			// The menu is rebuilt here without clearing mTitles first; initTitleList clears it
			// itself before adding.
			initTitleList();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new MyPageAdapter(mTitles,mActivity, MyPageTabFragment.this);
				mListView.setAdapter(mAdapter);
			}
		}

	}

	/**
	 * Pairs with flowerCollectorPageStart in onResume, so each visible period is tracked as one
	 * page view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	/**
	 * Called through the listener registered with MyApplication; updates arriving before the
	 * adapter exists are dropped.
	 */
	public void onReceiveNewFriendDynamic(boolean hasFriendDyms) {
		if (mAdapter != null) {
			mAdapter.setHasNewFriendDynamic(hasFriendDyms);
		}
	}

	/**
	 * Only the count goes into the adapter; hasMyMessage is not read here.
	 */
	@Override
	public void onReceiveNewMessage(boolean hasMyMessage, int messageCount) {
		if (mAdapter != null) {
			mAdapter.setNewMessageCount(messageCount);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		flowerCollectorPageStart();

		MyApplication.getInstance().setNewMessageListener(MyPageTabFragment.this);
		MyApplication.getInstance().setFriendDynamicListener(MyPageTabFragment.this);

		refreshUserChangedInfo();

		syncUserGoldCoinInfo();

		// 刷新用户信息
		refreshUserInfo();

		boolean newFriendDyms = MyApplication.getInstance().hasNewFriendDynamic();

		if (mAdapter != null) {
			mAdapter.setHasNewFriendDynamic(newFriendDyms);
		}

		refreshMyRingTip();

		// 刷新消息信息
		refreshNewMessageCount();
	}

	/**
	 * 刷新金币信息
	 */
	private void setCoinCount(String coins) {

		// Redraws the list so a coin entry can show the saved count; the coins argument itself is
		// not read here.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新新消息
	 */
	private void setNewMessageCount(int newMessageCount) {

		// Single entry point for the message badge; a zero count clears it.
		if (mAdapter != null) {
			mAdapter.setNewMessageCount(newMessageCount);
		}
	}

	/**
	 * True from the moment a new icon is applied until the upload result or an error arrives.
	 */
	private boolean mIsChangingUserIcon = false;

	/**
	 * 更新用户图标图片
	 * 
	 * @param userIcon
	 */
	private void onUserIconImage(Bitmap userIcon, boolean upload) {

		// Shows the new bitmap at once. With upload set, it overwrites the file at the
		// url-independent path with a quality-90 JPEG and posts that file; a failed write is only
		// logged, and the upload still starts.
		if (userIcon != null) {
			mIsChangingUserIcon = true;

			mUserIcon = userIcon;

			mUserImageView.setImageDrawable(new IconDrawable(mUserIcon));

			if (upload) {
				try {

					String path = getUserImgPath(null);

					File dest = new File(path);
					if (dest.exists()) {
						dest.delete();
					}

					FileOutputStream fos = new FileOutputStream(dest);
					mUserIcon.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 上传图片
				uploadUserIcon();
			}
		}
	}

	/**
	 * Called for every load the shared image cache completes; the id check keeps drawables of
	 * other views or of superseded avatar loads off this header.
	 */
	@Override
	public void onImageLoaded(int requestId, Uri requestUri,
			Drawable loadedDrawable) {

		
		AppLog.debug("loadimage", "id=" + requestId + ": "
				+mMyIconID );
		
		if (mMyIconID != null && mMyIconID == requestId) {
			mUserImageView.setImageDrawable(loadedDrawable);
		}
	}

	/**
	 * Results come back on a worker thread and are posted through mHandler; only request type 202
	 * is handled, going to onQueryUserMoneyResult.
	 */
	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId) {
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				switch (requestTypeId) {
				case 202:
					onQueryUserMoneyResult((QueryUserMoneyResult) result);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Errors for type 202 go to the same handler with null, so the sync flag still gets cleared.
	 */
	@Override
	public void onHttpRequestError(int requestId, final int requestTypeId,
			String description) {
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				switch (requestTypeId) {
				case 202:
					onQueryUserMoneyResult((QueryUserMoneyResult) null);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 同步金币信息
	 */
	private void syncUserGoldCoinInfo() {
		// Skips when logged out or while a query is pending, so repeated resumes send at most one
		// money query at a time.
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if (info == null || info.isNotLogin() || mIsSyncGoldCoinInfo) {
			return;
		}

		mIsSyncGoldCoinInfo = true;

		// Any earlier handler is cancelled and dropped before the new request replaces it.
		if (mMoneyHandler != null) {
			mMoneyHandler.cancel();
		}
		mMoneyHandler = null;

		QueryUserMoneyRequest request = new QueryUserMoneyRequest(
				info.getUserId());
		String key = request.getRequestKey();
		mMoneyHandler = HttpRequestSender.send(request,
				MyPageTabFragment.this, key, null);
	}

	/**
	 * 处理查询用户金币返回
	 * 
	 * @param result
	 */
	final void onQueryUserMoneyResult(QueryUserMoneyResult result) {

		// The flag is cleared first so that a failed query still lets the next resume try again.
		mIsSyncGoldCoinInfo = false;

		if (result == null || !result.requestSuccess()) {
			return;
		} else {

			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			// Stores both the balance and the frozen amount, then saves config so that
			// gotoCoinMarket and later launches see the new value; a save failure is only logged.
			info.setMoneyCount(result.getMoney(), result.mFreezeMoney);
			try {
				ConfigInfo.save(mActivity, info);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 更新硬币数量
			setCoinCount(result.getMoney());
			// Calls mAdapter directly, assuming the adapter exists by the time a coin result
			// arrives.
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 更新缓存中个人主页的头像地址
	 */
	final void updateUserIcon(AccountInfo account) {
		// Looks up the cached main page under the account's mId and, when it has account info,
		// replaces just the head picture url and saves it under that same key.
		if (account != null) {
			// 同步数据
			String tel = account.mId;
			QueryMainPageResult result = CacheStorage
					.getMainPage(tel);
			if (result != null && result.mAccountInfo != null) {
				result.mAccountInfo.mHeadPicUrl = account.mHeadPicUrl;
				CacheStorage.save(result, tel);
			}

		}
	}

	/**
	 * 上传用户图标
	 */
	private void uploadUserIcon() {
		// Needs an upload url builder in AppConfigHolder; without one nothing is posted and the
		// in-progress flag stays as onUserIconImage set it.
		try {
			String md5 = UploadKeyUtil.generateKey();

			if (AppConfigHolder.getInstance().uploadUrlBuilder != null) {
				String url = AppConfigHolder.getInstance().uploadUrlBuilder.buildUploadUrl(md5, "0",mActivity);

				// A new HttpPost is made for each upload, and this field is how onDestroy cancels
				// it and how onHttpPostResult recognises the response.
				mHttpPost = new HttpPost(mActivity);
				mHttpPost.setListener(this);

				mHttpPost.setUrl(url, "image/jpeg");
				mHttpPost.setFilePath(getUserImgPath(null));
				mHttpPost.start();

				mIsChangingUserIcon = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the phone-number login dialog; cmd goes to MyPageLoginListener along with this
	 * fragment.
	 */
	protected final void login(int cmd) {
		new com.iflytek.control.dialog.PhoneNumberDialog(mActivity, 0, new MyPageLoginListener(this, cmd)).show();
	}

	/**
	 * Working file shared by the camera, picker and crop steps in onActivityResult.
	 */
	private File mCurPicFile = null;

	/**
	 * String resource ids in display order; it is cleared and refilled by initTitleList and read
	 * by the adapter.
	 */
	private ArrayList mTitles = new ArrayList(); // 菜单标题列表

	/**
	 * 退出登录
	 */
	private void logout() {

		// The confirm dialog is built once and reused, but its listener is set again on each call;
		// isShowing keeps a second tap from opening it twice.
		EventLogger.getInstance().log("9", "点击退出登录", "设置");

		if (mLogoutDlg == null) {
			mLogoutDlg = new ConfirmDialog(mActivity, "你确定要退出登录吗？",
					null, "退出", null);
		}

		mLogoutDlg.setDialogClickListener(new DialogClickListener() {

			@Override
			public void onClickOk() {

				// 清空用户数据
				clearUserData();

				// 清空配置中的account信息
				ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
				// The old user id is taken before the account is cleared, because the push
				// unbinding below needs it.
				String oldUserID = info != null ? info.getUserId() : null;
				if (info != null) {
					info.setAccountInfo(null);
					info.setUserBussnessInfo(null);
					info.setFreeTips(null);

					try {
						ConfigInfo.save(mActivity, info);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				KuRingManagerService.clearAccountTasks(mActivity);
				KuRingManagerService.clearAccountNotifications(mActivity);
				// 清除全局信息
				MyApplication.getInstance().clearGlobalInfo();
				onBaiduLogout(oldUserID);
				MyApplication.getInstance().setShowNewMessage(true);

				MyApplication.getInstance().resetOnLogout();

				// Hosted in the standalone my-page activity, the screen closes; as a tab, the
				// header and menu redraw in the logged-out state.
				if (mActivity instanceof com.iflytek.ui.MyPageActivity) {
					mActivity.finish();
				} else {
					refreshUserInfo();
					layoutDynamicModels();
				}

			}

			@Override
			public void onClickCancel() {
			}
		});

		if (!mLogoutDlg.isShowing()) {
			mLogoutDlg.show();
		}
	}

	final void onBaiduLogout(String oldUserID) {
		// Sends an unbind request with the stored push user and channel ids and the old user id on
		// the shared background pool; without stored push info nothing is sent.
		BackgroundRequestPool pool = MyApplication.getInstance().getRequestPool();
		BaiduUserInfo baidu = CacheForEverHelper.getBaiduUserInfo();
		if (baidu != null) {
			DelUserChannelRequest deluser = new DelUserChannelRequest(
					baidu.mBaiduUserID, baidu.mBaiduChannelID, oldUserID);
			pool.execute(deluser, null, null, null);
		}
	}

	/**
	 * Avatar size in pixels for image-cache loads: 40dp times density, rounded, so density 2.0
	 * gives 80 and 1.5 gives 60.
	 */
	private int mUserIconWidth;
	private Bitmap mUserIcon;

	private String mUserID;

	/**
	 * IS_YINGYONGBAO_APP is set here, before any menu building. The image-load listener and status
	 * receiver registered here are removed in onDestroy, and mUserID starts as null, so the first
	 * refreshUserChangedInfo reports a change.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IS_YINGYONGBAO_APP = 
				YINGYONGBAO_APPID.equalsIgnoreCase(mActivity.getString(R.string.app_id));
		
		View view = inflater.inflate(R.layout.tab_mypage_layout, null, false);
		mUserIconWidth = (int) (40 * DensityUtil.getDensity(mActivity) + 0.5f);

		initViews(view);
		mUserID = null;

		mImageCache = MyApplication.getInstance().getImageCache();
		mImageCache.registerOnImageLoadListener(MyPageTabFragment.this);

		// 注册广播,监听彩铃状态的变化
		IntentFilter dowmIntentFilter = new IntentFilter(
				"update_diyring_status_broadcast");
		mActivity.registerReceiver(mUpdateStatusReceiver, dowmIntentFilter);

		return view;
	}

	/**
	 * 加載用戶圖片
	 * 
	 * @param url
	 */
	private void loadUserImage(String url) {

		// Registers with the cache lazily in case the fragment runs this before createView has
		// done it.
		if (mImageCache == null) {
			mImageCache = MyApplication.getInstance().getImageCache();
			mImageCache.registerOnImageLoadListener(MyPageTabFragment.this);
		}

		// A load still running for this view is cancelled through the id stored in the view tag,
		// so a slow older avatar cannot arrive after a newer one.
		Integer id = (Integer) mUserImageView.getTag(R.id.ic__load_id);
		if (id != null) {
			mImageCache.cancel(id.intValue());
		}

		url = ImageUrlHelper.resolveUrl(mActivity, url);

		AppLog.debug("loadimage","MyPageTabFragment: " + url );
		// A fresh id is taken for each load and stored both in mMyIconID and in the view tag, for
		// onImageLoaded and the next cancel.
		mMyIconID = IdGenerator.getInstance().nextId();
		Uri uri = Uri.parse(url);

		mUserImageView.setTag(R.id.ic__load_id, mMyIconID);
		mUserImageView.setTag(R.id.ic__uri, uri);

		try {
			// A non-null return is a cached image shown at once; null means the default avatar
			// shows until onImageLoaded delivers the result, and any exception also falls back to
			// the default.
			Drawable image = mImageCache.loadImage(mMyIconID, uri,
					mUserIconWidth, mUserIconWidth);
			if (image != null) {
				mUserImageView.setImageDrawable(image);

			} else {
				mUserImageView.setImageResource(R.drawable.auther_img);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUserImageView.setImageResource(R.drawable.auther_img);
		}

	}

}
