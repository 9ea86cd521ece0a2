/*
 * Shows a user's home page: a header with avatar, nickname, membership badges and four counters,
 * and a ViewPager of four list pages for made works, liked rings, followed users and followers.
 * onCreate reads the account from the intent and shows any cached main-page data first. It then
 * sends a fresh main-page query, and that result is applied on the UI thread and cached again. On
 * the user's own page, tapping the avatar runs pick, optional crop, save and upload behind a
 * cancellable wait dialog. Another user's page offers a follow label that flips at once and flips
 * back if the background request fails. Counts reported by the list pages flow through
 * onNotifyNumber into both the header and the cache.
 */
package com.iflytek.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.cache.CacheStorage;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.TimeoutListener;
import com.iflytek.drawable.CircleBitmapDrawable;
import com.iflytek.http.HttpPostListener;
import com.iflytek.http.HttpUploader;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.querymainpage.QueryMainPageRequest;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconParser;
import com.iflytek.http.protocol.uploadusericon.UploadUserIconResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.stat.UserOptStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.CountFormatter;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.NotifyNumberListener;
import com.iflytek.ui.viewentity.UserLikeMeEntity;
import com.iflytek.ui.viewentity.UserLikePersonEntity;
import com.iflytek.ui.viewentity.UserWorkViewEntity;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.BackgroundRequestListener;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;
import com.iflytek.utility.ThemeHelper;
import com.iflytek.utility.FileNameHelper;
import com.iflytek.utility.internal.ImageCropHelper;
import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UserMainPageActivity extends AnimationActivity
implements 
DialogInterface.OnCancelListener,
ViewPager.OnPageChangeListener,
View.OnClickListener,
TimeoutListener, 
HttpPostListener,
HttpResponseListener,
NotifyNumberListener,
UserWorkViewEntity.OnRingItemOpenOrPlayListener,
UserWorkViewEntity.RequestMakeWorkListener,
BackgroundRequestListener,edu.mit.mobile.android.imagecache.ImageCache.OnImageLoadListener
{
	
	/**
	 * The four tab constants equal the ViewPager page indexes, in the order the pages are added in
	 * onCreate. currentTab, showTabArrow, onResume and onActivityResult all compare against them,
	 * so the page order and these values must change together.
	 */
	final int STATUS_MAKEWORK = 0;
	final int STATUS_MYLOVERING = 1;
	final int STATUS_MYLOVEPERSON = 2;
	final int STATUS_MYFANS = 3;
	/**
	 * Default folder for the avatar temp file; onCreate replaces saveDir with
	 * CacheManager.getPictureDir() before the avatar can be tapped.
	 */
	private final static String CAMERA_DIR_PATH= Environment.getExternalStorageDirectory() + "/DCIM/Camera";
	// 等待对话框
	private ControlDialog waitDialog = null;
	private View goBackView;
	private ImageView myIconView;
	private TextView nicknameView;
	private TextView diyInfoView;
	private ImageView vipIcon;
	//彩铃用户/非彩铃用户
	private TextView crInfoView;
	private ImageView crIcon;
	private TextView makeCountView;
	private TextView ringCountView;
	private TextView personCountView;
	private TextView fansCountView;
	private Bitmap backgroundBitmap;
	/**
	 * Maps an image-load id to a weak reference of the ImageView still waiting for it. loadHeadPic
	 * adds an entry when the picture isn't cached yet, and onImageLoaded removes it. The weak
	 * reference keeps the map from holding the view reachable.
	 */
	private final SparseArray pendingImageViews = new SparseArray();
	private String saveDir = CAMERA_DIR_PATH;
	/**
	 * Set in onClick just before the gallery is opened; the gallery copy, the crop and the final
	 * decode in onActivityResult all read or write this one file.
	 */
	private File tempFile;
	private ImageCache imageLoader;
	private View makeArrow;
	private View ringArrow;
	private View personArrow;
	private View fansArrow;
	private ViewPager viewPager;
	private int currentTab = 0;
	private UserWorkViewEntity workEntity;
	private UserWorkViewEntity ringEntity;
	private UserLikePersonEntity personEntity;
	private UserLikeMeEntity fansEntity;
	/**
	 * Handle of the in-flight main-page query, or null; cancelMainPageRequest cancels it and
	 * clears it.
	 */
	private RequestHandler mainPageRequest;
	/**
	 * 用户账号信息
	 */
	AccountInfo accountInfo;
	/**
	 * Starts from the "isme" extra and is forced true in onCreate when the logged-in user id
	 * equals the shown account's id.
	 */
	private boolean isMe;
	/**
	 * Only read in onBackgroundPoolRequestCompleted, where the value "fromtype_diy_talent" enables
	 * the follow statistic.
	 */
	private String fromType;
	/**
	 * 用于覆盖接口返回的昵称
	 */
	private String pendingNickname;
	/**
	 * Taken from the "nickname" extra; setNicknameText falls back to it for blank or masked
	 * nicknames.
	 */
	private String defaultNickname;
	/**
	 * 主界面接口返回的内容
	 */
	QueryMainPageResult mainPageResult;
	// 上传图片请求
	HttpUploader iconUploadRequest;
	// 上传图片结果
	UploadUserIconResult uploadResult = null;
	/**
	 * True only while an upload started by saveAndUploadIcon is running. Every cancel, timeout and
	 * error path clears it, so a late upload result is dropped in onRequestCompleted.
	 */
	boolean isUploading = false;
	/**
	 * Becomes true after a successful upload and is returned to the caller as the "change_headpic"
	 * extra.
	 */
	boolean headPicChanged = false;
	//标题文字view
	private TextView titleText;
	TextView likeOtherTipView;
	/**
	 * Builds the local head-icon path for the logged-in user's id through CacheManager.
	 * saveAndUploadIcon calls it twice with a null url, so the file written there is the same file
	 * handed to the uploader. The config info must be non-null here.
	 */
	static String getIconSavePath(String url){
		AppLog.log("jdoe","下载的图片地址："+url);
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		String account = info.getUserId();
		CacheManager.getInstance();
		String path = CacheManager.getHeadIconPath(account, url);			
		AppLog.log("jdoe","图片保存地址："+path);
		return path;
	}
	
	private Bitmap headBitmap = null;
	/**
	 * Cancels only the first-page request of the made-works list; the other list pages are not
	 * touched here.
	 */
	private void cancelWorkRequest(){
		if(workEntity!=null)
			workEntity.cancelFirstReq();
	}
	
	/**
	 * Nulling the handle after cancel lets later calls, such as onDestroy after a timeout, skip
	 * the cancel.
	 */
	private void cancelMainPageRequest() {
		if (mainPageRequest != null) {
			mainPageRequest.cancel();
			mainPageRequest = null;
		}
	}
	
	@Override
	public final void dismissWaitDialog(){
    	if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
    }
	
	
	@Override
	public void onTimeout(ControlDialog dialog, int category) {
		if(category == -3){
			if (iconUploadRequest != null) {
				iconUploadRequest.cancel();
				iconUploadRequest = null;
				isUploading = false;
				//取消重新加载原头像
				loadHeadPic(accountInfo);
			}
		}else if(category == -2){
			cancelMainPageRequest();
			cancelWorkRequest();
			toast(R.string.network_timeout);
		}
	}

	/**
	 * Request codes for activities started from this screen; any code not listed here is forwarded
	 * to the list page of the current tab.
	 */
	private static final int REQ_CODE_SETTING_NICKNAME = 201;
	private static final int REQ_CODE_GETIMG_FROM_CAMERA = 501 ;
	private static final int REQ_CODE_CROP_PHOTO = 502 ;
	private static final int REQ_CODE_GETIMG_FROM_LOCAL_GALLERY = 503 ;
	private static final int REQ_ENJOY_CHANGED = 212;
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK ){
			if(requestCode == REQ_CODE_GETIMG_FROM_CAMERA){//拍照返回
				// The camera is expected to have written its photo into tempFile, so the crop
				// works on that file.
				startCrop(Uri.fromFile(tempFile));
			}else if(requestCode == REQ_CODE_GETIMG_FROM_LOCAL_GALLERY){//本地图库返回
				// On special devices the picked image is first re-encoded into tempFile as JPEG at
				// quality 100. It is then cropped from there, because startCrop sets no "output"
				// extra for these devices.
				if(ImageCropHelper.isSpecialDevice()){
					try {
						Bitmap photo = decodeUriBitmap(data.getData());
						FileOutputStream os = new FileOutputStream(tempFile);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
						} finally {
							os.close();
						}
				          
						photo.recycle();
					} catch (Exception e) {
						e.printStackTrace();
						toast("启动图片剪辑失败");
					}
					startCrop(Uri.fromFile(tempFile));
				}else{ 
					// On other devices tempFile is decoded first, and a usable bitmap is uploaded
					// without cropping. Otherwise the picked image is copied into tempFile and
					// cropped, and the crop writes its output back into the same file.
					Bitmap photo = decodeUriBitmap(Uri.fromFile(tempFile));
					if(photo!= null){//尝试直接获取
						saveAndUploadIcon(photo);
					}else{
						//开始裁剪图片
						try {
							Bitmap bitmap2 = decodeUriBitmap(data.getData());
							FileOutputStream os = new FileOutputStream(tempFile);
							try {
								bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, os);
							} finally {
						          os.close();
							}
					          bitmap2.recycle();
						} catch (Exception e) {
							e.printStackTrace();
							toast("启动图片剪辑失败");
						}
						startCrop(Uri.fromFile(tempFile));
					}
				}
			}else if(requestCode == REQ_CODE_CROP_PHOTO){//剪辑图片结果返回
				// The crop is asked for no return data, so its result is read back from tempFile;
				// a null decode leaves the avatar unchanged.
				Bitmap bitmap = decodeUriBitmap(Uri.fromFile(tempFile));
				if(bitmap != null){
					saveAndUploadIcon(bitmap);
				}
			}else if(requestCode == REQ_CODE_SETTING_NICKNAME){
				// The nickname screen stores the new name in the config, so it is read back from
				// there rather than from the returned intent.
				if(isMe){
					ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
					 
					if(info != null){
						 String userNickname = info.getNickName();
						 if(userNickname!=null){ 
							 setNicknameText(userNickname);
						 }
					 }
				
				}
			}else if(requestCode == REQ_ENJOY_CHANGED){
				//关注状态改变
				toggleEnjoyStatus();
				
			}else{
				// Results with other codes belong to the list page that started them, identified
				// by the current tab.
				if(currentTab ==STATUS_MAKEWORK ){
					workEntity.onActivityResult(requestCode,resultCode,data);
				}else if(currentTab ==STATUS_MYLOVERING ){
					ringEntity.onActivityResult(requestCode,resultCode,data);
				}else if(currentTab ==STATUS_MYLOVEPERSON ){
					personEntity.onActivityResult(requestCode,resultCode,data);
				}else if(currentTab ==STATUS_MYFANS ){
					fansEntity.onActivityResult(requestCode,resultCode,data);
				}
			}
		}
	}

	// 图片上传回调接口 
	@Override
	public void onHttpPostResult(InputStream is) {
		if (iconUploadRequest != null) {
			if (is == null) {
				onHttpPostError(-1);
			} else {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				int read;
				// Declared final so the runnable below can read it; each catch block returns, so
				// it is assigned whenever the runnable is posted.
				final UploadUserIconResult result;
				try {
					while ((read = is.read()) != -1) {
						outStream.write(read);
					}
					AppLog.log("图片上传result", "result -->" + outStream.toString());
					UploadUserIconParser parser = new UploadUserIconParser();
					result = (UploadUserIconResult) parser.parse(outStream);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					onHttpPostError(-1);
					return;
				}catch (IOException e) { 
					e.printStackTrace();
					onHttpPostError(-1);
					return;
				}catch (Exception e) { 
					e.printStackTrace();
					onHttpPostError(-1);
					return;
				}
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRequestCompleted(result);
					}
					
				});
			}
		}
	}

	@Override
	public void onHttpPostError(int ex) {// 网络出错
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				toast(R.string.network_exception);
				isUploading = false;
				iconUploadRequest = null;
				//取消重新加载原头像
				loadHeadPic(accountInfo);
			}

		});
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int actionid) {
		if (result == null) {
			this.onHttpRequestError(-1, actionid, null);
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showMessageContent(result, actionid);
				}

			});
		}
	}
	
	/**
	 * Shows the new bitmap at once as a circular preview and writes it as a JPEG at quality 90 to
	 * the icon path, deleting any old file first. It then uploads that file under a random name.
	 * When no iconUrlBuilder is configured, the preview stays but nothing is uploaded. File and
	 * upload exceptions are only printed.
	 */
	private void saveAndUploadIcon(Bitmap bitmap){
		if(bitmap!=null){
			headBitmap = bitmap;
			myIconView.setImageDrawable(new CircleBitmapDrawable(headBitmap));
			try {
				String path = getIconSavePath(null);
				File  file1 = new File(path);
				if(file1.exists())
					file1.delete();
				FileOutputStream os = new FileOutputStream(file1);
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				os.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try { 
				//头像随机取名
				String name = FileNameHelper.generateName();
				if(AppConfigHolder.getInstance().iconUrlBuilder!=null){
					String url = AppConfigHolder.getInstance().iconUrlBuilder.buildUploadUrl(name, "0", this);
					iconUploadRequest = new HttpUploader(this);
					iconUploadRequest.setPostListener(this);
					iconUploadRequest.setUrl(url, "image/jpeg");
					String path = getIconSavePath(null);
					iconUploadRequest.setFilePath(path);
					iconUploadRequest.start();
					isUploading = true;
					// A dialog that is already showing is reused, so two wait dialogs are never
					// stacked.
					if(waitDialog == null || !waitDialog.isShowing()){
						waitDialog = new ControlDialog(this, -1);
						waitDialog.setCancelable(true);			
						waitDialog.setCategory(-3);
						waitDialog.setOnCancelListener(this);
						waitDialog.setTimeoutListener(this);
						waitDialog.show();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks the system crop activity for a square 100x100 JPEG (aspect 1:1) with face detection
	 * off. If no activity handles the action, startActivityForResult throws and the user only sees
	 * the toast.
	 */
	private void startCrop(Uri uri){
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true"); 
			intent.putExtra("aspectX", 1); 
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);
			if(!ImageCropHelper.isSpecialDevice())
				intent.putExtra("output", uri); 
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); 
			startActivityForResult(intent, REQ_CODE_CROP_PHOTO);

		}
		catch (Exception e) { 
			toast("启动图片剪辑失败");
		}
	}
	
	// 头像上传完成后更新界面
	protected void onRequestCompleted(UploadUserIconResult uploadResult) {

		// 隐藏等待框
		dismissWaitDialog();
		// 如果图片上传已取消，则不提示
		if(!isUploading)
			return;
		// Clearing both fields marks the upload finished; the return just above uses isUploading
		// to drop results of an upload the user already cancelled.
		isUploading = false;
		iconUploadRequest = null;
		this.uploadResult = uploadResult;
		// 请求失败时提示
		if (uploadResult == null || uploadResult.requestFailed()) {
			if (uploadResult != null) {
				toast(uploadResult.getDescription(this));
			} else {
				toast(R.string.network_exception);
			}
			// 恢复原头像
			loadHeadPic(accountInfo);
		} else {
			// On success the server URL replaces the account's head URL and the picture is
			// reloaded, so the server copy replaces the local preview.
			headPicChanged = true;
			if(accountInfo != null && uploadResult.getHeadPicUrl()!=null){
				accountInfo.mHeadPicUrl = uploadResult.getHeadPicUrl();
				loadHeadPic(accountInfo);
			}
			toast(R.string.upload_icon_success);
		}
	}

	/**
	 * Only a successful QueryMainPageResult is applied; the wait dialog is dismissed for every
	 * result.
	 */
	protected void showMessageContent(BaseResult result, int actionid) {
		// 更新界面
		if (result instanceof QueryMainPageResult && !result.requestFailed()) {
			applyMainPageResult((QueryMainPageResult) result, true);
		}
		// 隐藏等待框
		dismissWaitDialog();
	}
	
	/**
	 * Called with cacheIt false when replaying the cached copy in onCreate, so that data is not
	 * written back. Caching is keyed by the account id and skipped without an account. The
	 * nickname from the intent overrides the server's nickname. accountInfo is replaced by the
	 * server's account, so later head reloads and follow requests use the fresh data.
	 */
	final void applyMainPageResult(QueryMainPageResult result,
			boolean cacheIt) {
		if (cacheIt) {
			// 保存到缓存
			if (accountInfo != null)
				CacheStorage.saveMainPageResult(result, accountInfo.mId);
		}
		mainPageResult = result;
		// 更新界面
		if (mainPageResult.mAccountInfo != null) {
			// 使用传入的昵称覆盖接口返回的昵称
			if(pendingNickname!=null){
				mainPageResult.mAccountInfo.mNickName = pendingNickname;
			}
			String nickname = mainPageResult.mAccountInfo.formatNickName();
			AppLog.log("jdoe","首页信息请求结果："+nickname);
			setNicknameText(nickname);
			// 覆盖原有头像地址
			accountInfo = mainPageResult.mAccountInfo;
			loadHeadPic(accountInfo);
		}
		// The follow label matters only on another user's page; on the user's own page it is
		// hidden.
		if (!isMe) {
			if (mainPageResult.mIsEnjoyTA) {
				likeOtherTipView.setText("已关注");
			} else {
				likeOtherTipView.setText("+关注");
			}
		}
		// All four counters are replaced together from this result; onNotifyNumber later updates
		// them one at a time.
		makeCountView.setText(CountFormatter.format(mainPageResult.mMake));
		ringCountView.setText(CountFormatter.format(mainPageResult.mLike));
		personCountView.setText(CountFormatter.format(mainPageResult.mMyEnjoyUserCount));
		fansCountView.setText(CountFormatter.format(mainPageResult.mEnjoyMeCount));
		refreshDiyRingViews();
	}

	@Override
	public void onHttpRequestError(int ex, int actionid, String result) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				toast(R.string.network_exception);
			}

		});
	}

	/**
	 * Exactly one arrow is visible at a time; any unknown value falls back to the first tab's
	 * arrow.
	 */
	private void showTabArrow(int type) {
		switch (type) {
		case STATUS_MAKEWORK:
			makeArrow.setVisibility(View.VISIBLE);
			ringArrow.setVisibility(View.GONE);
			personArrow.setVisibility(View.GONE);
			fansArrow.setVisibility(View.GONE);
			break;
		case STATUS_MYLOVERING:
			makeArrow.setVisibility(View.GONE);
			ringArrow.setVisibility(View.VISIBLE);
			personArrow.setVisibility(View.GONE);
			fansArrow.setVisibility(View.GONE);
			break;
		case STATUS_MYLOVEPERSON:
			makeArrow.setVisibility(View.GONE);
			ringArrow.setVisibility(View.GONE);
			personArrow.setVisibility(View.VISIBLE);
			fansArrow.setVisibility(View.GONE);
			break;
		case STATUS_MYFANS:
			makeArrow.setVisibility(View.GONE);
			ringArrow.setVisibility(View.GONE);
			personArrow.setVisibility(View.GONE);
			fansArrow.setVisibility(View.VISIBLE);
			break;
		default:
			makeArrow.setVisibility(View.VISIBLE);
			ringArrow.setVisibility(View.GONE);
			personArrow.setVisibility(View.GONE);
			fansArrow.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Decodes the uri at full size and returns null on FileNotFoundException. On OutOfMemoryError
	 * it retries with inSampleSize 4, which divides each side by 4: a 4000x3000 image decodes as
	 * 1000x750, 1/16 of the pixels. A null result shows a failure toast before returning.
	 */
	private Bitmap decodeUriBitmap(Uri uri) {
		Bitmap bitmap = null;
		ContentResolver resolver = getContentResolver();
		InputStream is = null;
		boolean outOfMemory = false;
		try {
			is = resolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}catch(OutOfMemoryError e){
			outOfMemory = true;
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 内存不足时降低采样率重新解码
		if (outOfMemory) {
			try {
				if (is != null) {
					is = resolver.openInputStream(uri);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			} catch (OutOfMemoryError e) {
				toast("获取图片失败");
				return null;
			} finally{
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(bitmap==null){
			toast("获取图片失败");
		}
		return bitmap;
	}

	/**
	 * Cancels the previous load tagged on the avatar view, then tags the view with a new id and
	 * the full URI. A cached drawable is shown at once. Otherwise the placeholder is shown and the
	 * view waits in pendingImageViews for onImageLoaded. An invalid URL just shows the
	 * placeholder. accountInfo is dereferenced, so it must be non-null.
	 */
	private void loadHeadPic(BindInfo accountInfo){
		if (PicUrlChecker.isValid(accountInfo.mHeadPicUrl)) {
			AppLog.log("loadimage", "UserMainPageActivity: " + accountInfo.mHeadPicUrl);
			Uri rimage = Uri.parse(ImageUrlHelper.getFullUrl(this,accountInfo.mHeadPicUrl));
			Integer loadId;
			loadId = (Integer) myIconView.getTag(R.id.ic__load_id);
			if (loadId != null) {
				imageLoader.cancel(loadId.intValue());
				pendingImageViews.remove(loadId);
			}
			loadId = IdGenerator.getInstance().nextId();
			myIconView.setTag(R.id.ic__load_id, loadId);
			myIconView.setTag(R.id.ic__uri, rimage);
			Drawable bm = null;
			try{
				bm = imageLoader.loadImage(loadId,rimage, 120,120);
			}catch (IOException e) {
				e.printStackTrace();
			}
			if (null != bm) {
				myIconView.setImageDrawable(bm);
			} else {
				myIconView.setImageResource(R.drawable.auther_img);
				pendingImageViews.put(loadId, new WeakReference<ImageView>(
						myIconView));
			}
		} else {
			myIconView.setImageResource(R.drawable.auther_img);
		}
	}
	
	/**
	 * Needs a logged-in user, main-page data and an account that isn't the user's own. The flag
	 * and label change first, and the request then carries the new state. mainPageResult goes
	 * along as data, and the tip text names the account, so onBackgroundPoolRequestError can flip
	 * the flag back and show that text.
	 */
	private void toggleEnjoyStatus(){
		// 关注或者取消关注
		if (accountInfo != null && mainPageResult != null) {
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if(info == null || !info.isLogin()){
				return;
			}
			String userid = info.getUserId();
				if(userid!=null && userid.equals(accountInfo.mId))
					return;
				mainPageResult.mIsEnjoyTA = !mainPageResult.mIsEnjoyTA;
				if (mainPageResult.mIsEnjoyTA) {
					likeOtherTipView.setText("已关注");
				} else {
					likeOtherTipView.setText("+关注");
				}
				SetOrCancelEnjoyRequest req = new SetOrCancelEnjoyRequest(
						info.getUserId(), accountInfo.mId,
						mainPageResult.mIsEnjoyTA);
				String tipText = ( mainPageResult.mIsEnjoyTA) ? String.format("由于网络原因，关注\"%s\"失败", accountInfo.mNickName)
						: String.format("由于网络原因，取消关注\"%s\"失败", accountInfo.mNickName);
				MyApplication.getInstance().getBackgroundPool().postRequest(req, tipText,
						mainPageResult, this);
			
		}
	}
	
	/**
	 * A null or blank name shows defaultNickname, or "游客" when that is empty. An 11-character name
	 * containing "****", such as "abc****defg", also shows defaultNickname when one exists. Every
	 * other name is shown unchanged.
	 */
	private void setNicknameText(String nickName){
		//昵称为空时显示默认昵称或"游客"；昵称为打码的11位号码且有默认昵称时显示默认昵称
		this.nicknameView.setText( ( nickName == null || "".equalsIgnoreCase(nickName.trim()))?(defaultNickname != null && defaultNickname.length()!=0?defaultNickname:"游客"):((nickName.indexOf("****") >= 0 && nickName.length()==11 && defaultNickname != null && defaultNickname.length()!=0)?defaultNickname:nickName));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage_layout);
		
		backgroundBitmap = MyApplication.getInstance().getMainPageBackground();
		if(backgroundBitmap != null){
			ViewCompat.setBackground(
					findViewById(R.id.userinfo_layout),
					new BitmapDrawable(this.getResources(), backgroundBitmap));
		}

		// 图片加载库
		imageLoader = MyApplication.getInstance().getImageCache();
		imageLoader.registerOnImageLoadListener(this);
		Intent intent = getIntent();
		fromType = intent.getStringExtra("key_fromtype");
		accountInfo = (AccountInfo) intent.getSerializableExtra("bindinfo");
		if(accountInfo!=null){
			pendingNickname = accountInfo.mNickName;
		}
		defaultNickname = intent.getStringExtra("nickname");
		isMe = intent.getBooleanExtra("isme", false);
		ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
		if(info != null && info.isLogin()){
			String userId = info.getUserId();
			// A logged-in user opening their own account is treated as "me" even when the caller
			// passed isme false.
			if(userId != null && accountInfo != null && userId.equals(accountInfo.mId)){
				isMe = true;
			}
		}
		
		// Pictures picked for the avatar are stored in the cache's picture folder instead of the
		// camera folder.
		CacheManager.getInstance();
		saveDir = CacheManager.getPictureDir();
		
		titleText = (TextView) findViewById(R.id.title);
		if (isMe){
			titleText.setText("我的主页");
		}else{ 
			titleText.setText("TA的主页");
		}
		// 返回按钮
		goBackView = findViewById(R.id.go_back);
		goBackView.setOnClickListener(this);
		
		myIconView = (ImageView) findViewById(R.id.my_myicon_iv);
		likeOtherTipView = (TextView) findViewById(R.id.mp_like_other_tip);
		nicknameView = (TextView) findViewById(R.id.my_nickname_tv);
		diyInfoView = (TextView) findViewById(R.id.user_diyinfo);
		vipIcon = (ImageView) findViewById(R.id.vip);
		diyLayout = findViewById(R.id.user_diyino_layout);
		
		crInfoView = (TextView) findViewById(R.id.user_cr_info);
		crIcon = (ImageView) findViewById(R.id.cr_icon);
		diyLayout.setVisibility(View.GONE);
		crInfoView.setVisibility(View.GONE);
		crIcon.setVisibility(View.GONE);
		likeOtherTipView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		
		makeCountView = (TextView) findViewById(R.id.make_count);
		ringCountView = (TextView) findViewById(R.id.mylove_ring_count);
		personCountView = (TextView) findViewById(R.id.mylove_person_count);
		fansCountView = (TextView) findViewById(R.id.mylove_fans_count);

		makeArrow = findViewById(R.id.make_arrow);
		ringArrow = findViewById(R.id.mylove_ring_arrow);
		personArrow = findViewById(R.id.mylove_person_arrow);
		fansArrow = findViewById(R.id.mylove_fans_arrow);

		findViewById(R.id.make_layout).setOnClickListener(this);
		findViewById(R.id.make_btn).setOnClickListener(this);
		findViewById(R.id.mylove_ring_layout).setOnClickListener(this);
		findViewById(R.id.mylove_ring_btn).setOnClickListener(this);
		findViewById(R.id.mylove_person_layout).setOnClickListener(this);
		findViewById(R.id.mylove_person_btn).setOnClickListener(this);
		findViewById(R.id.mylove_fans_layout).setOnClickListener(this);
		findViewById(R.id.mylove_fans_btn).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.list_pager);
		// The two UserWorkViewEntity pages differ only in their constructor arguments. Both report
		// item open and play here, so that only one ring item stays open across them, and only the
		// first one gets the make-work listener.
		workEntity = new UserWorkViewEntity(this,this
				.getApplication(), this,null, 0,isMe,false,accountInfo,false);
		workEntity.setOpenPlayListener(this);
		workEntity.setNumberListener(this);
		workEntity.setRequestMakeWorkListener(this);
		View makeWork = workEntity.getView();

		ringEntity = new UserWorkViewEntity(this,this
				.getApplication(), this,null, 3,isMe,true,accountInfo,false);
		ringEntity.setOpenPlayListener(this);
		ringEntity.setNumberListener(this);
		View ring = ringEntity.getView();

		personEntity = new UserLikePersonEntity(this,this
				.getApplication(), this,isMe,accountInfo);
		personEntity.setNumberListener(this);
		View person = personEntity.getView();
		fansEntity = new UserLikeMeEntity(this,this
				.getApplication(), this,accountInfo, isMe);
		fansEntity.setNumberListener(this);
		View vipbbs = fansEntity.getView();

		// The order these views are added fixes the page indexes that the STATUS_ constants and
		// onClick rely on.
		List<View> pageViews = new ArrayList<View>();
		pageViews.add(makeWork);
		pageViews.add(ring);
		pageViews.add(person);
		pageViews.add(vipbbs);
		MyPagerAdapter adapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);

		currentTab =0;
		viewPager.setCurrentItem(currentTab);
		showTabArrow(currentTab);
		viewPager.setOnPageChangeListener(this);

		BitmapDrawable bm = (BitmapDrawable) getResources().getDrawable(
				R.drawable.auther_img);
		myIconView.setImageDrawable(bm);
		myIconView.setOnClickListener(this);
		
		if(accountInfo!=null){
			setNicknameText(accountInfo.formatNickName());
			loadHeadPic(accountInfo);
		}
		// 自己的主页隐藏关注按钮
		if (isMe) {
			likeOtherTipView.setVisibility(View.GONE);
		} else {
			likeOtherTipView.setVisibility(View.VISIBLE);
		}
		// 重置上传状态
		isUploading = false;
		headPicChanged = false;
		
		// The cached result is keyed by the account id; the fresh query sends "1" for the user's
		// own page and "2" otherwise.
		if(accountInfo!=null){
			// 读取缓存数据
			QueryMainPageResult result = CacheStorage.loadMainPageResult(accountInfo.mId);
			if (null != result) {
				applyMainPageResult(result, false);
			}
			// 更新主页信息
			String id = accountInfo.mId;
			String  userId = AppConfigHolder.getInstance().getConfigInfo().getUserId();
			QueryMainPageRequest req = new QueryMainPageRequest(id, userId, isMe?"1":"2");
			// The config info is dereferenced without a null check on the line above, unlike other
			// reads of it in this class.
			mainPageRequest = HttpRequestSender.send(req, this, req.getPostBody(),
					null);
		}
		// 请求制作列表
		if(workEntity!=null)
			workEntity.switchMakeWork();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.putExtra("change_headpic", headPicChanged);
			if (!isMe && null != mainPageResult) {
				if (!mainPageResult.mIsEnjoyTA) {
					i.putExtra("needupdate", true);
				}
				i.putExtra("key_user_liked_status",mainPageResult.mIsEnjoyTA);
			}
			setResult(RESULT_OK, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Cancels both network requests the timeout and cancel paths know about; the upload is handled
	 * separately.
	 */
	private void cancelRequest(){
		cancelMainPageRequest();
		cancelWorkRequest();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(dialog instanceof ControlDialog){
			if (iconUploadRequest != null) {
				iconUploadRequest.cancel();
				iconUploadRequest = null;
				isUploading = false;
				//取消重新加载原头像
				loadHeadPic(accountInfo);
			}
			if(((ControlDialog)dialog).getCategory()==-2){
				cancelRequest();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//上传头像线程
		if(iconUploadRequest!=null){
			iconUploadRequest.cancel();
			iconUploadRequest=null;
		}
		cancelRequest();
		// 图片加载监听
		imageLoader.unregisterOnImageLoadListener(this);
		if (workEntity != null) {
			workEntity.onDestroy();
		}
		if (ringEntity != null) {
			ringEntity.onDestroy();
		}
		if (personEntity != null) {
			personEntity.onDestroy();
		}
		if (fansEntity != null) {
			fansEntity.onDestroy();
		}
		
		if(headBitmap != null)
			headBitmap = null;
		if(backgroundBitmap != null){
			MyApplication.getInstance().releaseBackground(getClass());
		}
		
		
		}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			Intent i = new Intent().putExtra("change_headpic", headPicChanged);
			if (null != mainPageResult) {
				i.putExtra("key_user_liked_status",mainPageResult.mIsEnjoyTA).putExtra("needupdate", !isMe && !mainPageResult.mIsEnjoyTA);
			}
			this.setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.mp_like_other_tip:
			toggleEnjoyStatus();
			break;
		// Only the user's own avatar opens the gallery; a fresh randomly named tempFile is chosen
		// before each pick.
		case R.id.my_myicon_iv:
			if (isMe) {
				tempFile = new File(saveDir, FileNameHelper.generateName() + ".jpg");
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"),
						REQ_CODE_GETIMG_FROM_LOCAL_GALLERY);
			}
			break;
		// 点击制作铃声
		case R.id.make_layout:
		// The header tabs only move the pager; loading and pausing happen in onPageSelected.
		case R.id.make_btn:
			viewPager.setCurrentItem(0);
			break;
		// 点击我喜爱的铃声
		case R.id.mylove_ring_layout:
		case R.id.mylove_ring_btn:
			viewPager.setCurrentItem(1);
			break;
		// 点击我关注的人
		case R.id.mylove_person_layout:
		case R.id.mylove_person_btn:
			viewPager.setCurrentItem(2);
			break;
		// 点击关注我的人
		case R.id.mylove_fans_layout:
		case R.id.mylove_fans_btn:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	// 打开回调
	@Override
	public void onRingItemOpened(BaseViewEntity entity) {
		// Only the two ring lists can open items. Opening one in either list closes the open item
		// in the other, and any sender that isn't workEntity counts as ringEntity.
		if (entity == workEntity) {
			if (ringEntity != null) {
				ringEntity.closeRingItem();
			}
		} else {
			if (workEntity != null) {
				workEntity.closeRingItem();
			}
		}
	}

	// 播放回调
	@Override
	public void onRingItemPlayed(BaseViewEntity entity) {
		// Same rule for playback: starting a ring in one list closes the open item in the other.
		if (entity == workEntity) {
			if (ringEntity != null) {
				ringEntity.closeRingItem();
			}
		} else {
			if (workEntity != null) {
				workEntity.closeRingItem();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
				// Loads the selected page, records it as currentTab, moves the arrow, then pauses
				// the other three pages. The followers page also loads through switchLikePerson.
				if(position==0){
					if (workEntity != null)
						workEntity.switchMakeWork();
				}else if(position==1){
					if (ringEntity != null)
						ringEntity.switchLikeRing();
				}else if(position==2){
					if (personEntity != null)
						personEntity.switchLikePerson();
				}
				else if(position==3){
					if (fansEntity != null)
						fansEntity.switchLikePerson();
				}

		currentTab = position;
		showTabArrow(position);
		// 暂停其他页面
		if (position == 0){
			if (ringEntity != null) {
				ringEntity.onPause();
			}
			if (personEntity != null) {
				personEntity.onPause();
			}
			if (fansEntity != null) {
				fansEntity.onPause();
			}
		} else if (position == 1) {
			if (workEntity != null) {
				workEntity.onPause();
			}
			if (personEntity != null) {
				personEntity.onPause();
			}
			if (fansEntity != null) {
				fansEntity.onPause();
			}
		} else if (position == 2) {
			if (workEntity != null) {
				workEntity.onPause();
			}
			if (ringEntity != null) {
				ringEntity.onPause();
			}
			if (fansEntity != null) {
				fansEntity.onPause();
			}
		}else if (position == 3) {
			if (workEntity != null) {
				workEntity.onPause();
			}
			if (ringEntity != null) {
				ringEntity.onPause();
			}
			if (personEntity != null) {
				personEntity.onPause();
			}
		}
	}


	@Override
	public void onNotifyNumber(Object sender, int number) {
		if (sender == workEntity) {
			AppLog.log("asmith", "更新制作数量");
			//更新缓存的数量
			if(mainPageResult!=null){
				mainPageResult.mMake = number;
					CacheStorage.saveMainPageResult(mainPageResult, accountInfo.mId);
			}
			makeCountView.setText(CountFormatter.format(number));
		} else if (sender == ringEntity) {
			AppLog.log("asmith", "更新喜欢数量");
			if(mainPageResult!=null){
				mainPageResult.mLike = number;
					CacheStorage.saveMainPageResult(mainPageResult, accountInfo.mId);
			}
			ringCountView.setText(CountFormatter.format(number));
		} else if (sender == personEntity) {
			AppLog.log("asmith", "更新关注数量");
			if(mainPageResult!=null){
				mainPageResult.mMyEnjoyUserCount = number;
					CacheStorage.saveMainPageResult(mainPageResult, accountInfo.mId);
			}
			personCountView.setText(CountFormatter.format(number));
		} else if (sender == fansEntity) {
			AppLog.log("asmith", "更新粉丝数量");
			if(mainPageResult!=null){
				mainPageResult.mEnjoyMeCount = number;
					CacheStorage.saveMainPageResult(mainPageResult, accountInfo.mId);
			}
			fansCountView.setText(CountFormatter.format(number));
		} 
	}

	private View diyLayout;
	/**
	 * Only loads registered in pendingImageViews are handled. The URI tag check keeps a late load
	 * for an older URL from overwriting a newer picture. The entry is removed whether the view is
	 * gone, matched or stale.
	 */
	@Override
	public void onImageLoaded(int loadId, Uri uri, Drawable image) {
		WeakReference wref = (WeakReference) pendingImageViews.get(loadId);
		if (null != wref) {
			ImageView iv = (ImageView) wref.get();
			if (null == iv) {
				pendingImageViews.remove(loadId);
			} else {
				if (uri.equals(iv.getTag(R.id.ic__uri))) {
					iv.setImageDrawable(image);
				}
				pendingImageViews.remove(loadId);
			}
		}
	}
	
	/**
	 * On the user's own page the badges come from the config info. On another user's page they
	 * come from the main-page account and stay unchanged until that data arrives. On the own page,
	 * no membership option hides everything, a valid status without membership shows the
	 * not-member badge, an invalid status hides everything, and otherwise the member badge shows.
	 * A diy value of "-1" hides the text and layout on another user's page.
	 */
	private void refreshDiyRingViews(){
		if(isMe){
			ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
			if(!info.isCanOpenDiyRing()){
				diyInfoView.setVisibility(View.GONE);
				vipIcon.setVisibility(View.GONE);
				diyLayout.setVisibility(View.GONE);
			}else if(!info.isDiyRingUser2() && info.isUserDiyRingStatusValid()){
				// 非VIP用户
				vipIcon.setVisibility(View.VISIBLE);
				vipIcon.setImageResource(R.drawable.notvip);
				diyLayout.setVisibility(View.VISIBLE);
				diyInfoView.setVisibility(View.VISIBLE);
				diyInfoView.setText("非酷音VIP");
			}else if(!info.isUserDiyRingStatusValid()){//不是定制用户
				diyInfoView.setVisibility(View.GONE);
				vipIcon.setVisibility(View.GONE);
				diyLayout.setVisibility(View.GONE);
			}else{
				// VIP用户
				diyLayout.setVisibility(View.VISIBLE);
				diyInfoView.setVisibility(View.VISIBLE);
				diyInfoView.setText("酷音VIP");
				vipIcon.setVisibility(View.VISIBLE);
				vipIcon.setImageResource(R.drawable.vip);
			}
			
			// The ring badge shows the member icon for ring users, the not-member icon when only
			// the ring status is valid, and otherwise is hidden.
			if(info.isRingUser2()){
				crInfoView.setVisibility(View.VISIBLE);
				crIcon.setVisibility(View.VISIBLE);
				crInfoView.setText("彩铃用户");
				crIcon.setImageResource(R.drawable.cr_icon);
			}else if(info.isUserRingStatusValid()){
				crInfoView.setVisibility(View.VISIBLE);
				crIcon.setVisibility(View.VISIBLE);
				crInfoView.setText("非彩铃用户");
				crIcon.setImageResource(R.drawable.notcr_icon);
			}else{
				crInfoView.setVisibility(View.GONE);
				crIcon.setVisibility(View.GONE);
			}
		}else{
			if(mainPageResult!=null){
				AccountInfo info = mainPageResult.mAccountInfo;
				if(info!=null){
					if("-1".equals(info.getDiyRingUser2())){
						diyInfoView.setVisibility(View.GONE);
						diyLayout.setVisibility(View.GONE);
					}else if (info.isDiyRingUser2()) {
						diyInfoView.setVisibility(View.VISIBLE);
						diyLayout.setVisibility(View.VISIBLE);
						vipIcon.setVisibility(View.VISIBLE);
						vipIcon.setImageResource(R.drawable.vip);
						diyInfoView.setText("酷音VIP");
					} else {
						diyInfoView.setVisibility(View.GONE);
						diyLayout.setVisibility(View.VISIBLE);
						vipIcon.setVisibility(View.VISIBLE);
						vipIcon.setImageResource(R.drawable.notvip);
					}
					if(info.isRingUser2()){
						crInfoView.setVisibility(View.VISIBLE);
						crIcon.setVisibility(View.VISIBLE);
						crInfoView.setText("彩铃用户");
						crIcon.setImageResource(R.drawable.cr_icon);
					}else if(info.isUserRingStatusValid()){
						crInfoView.setVisibility(View.VISIBLE);
						crIcon.setVisibility(View.VISIBLE);
						crInfoView.setText("非彩铃用户");
						crIcon.setImageResource(R.drawable.notcr_icon);
					}else{
						crInfoView.setVisibility(View.GONE);
						crIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(viewPager!=null){
			int pagerCuttent = viewPager.getCurrentItem();
			switch(pagerCuttent){
				case STATUS_MAKEWORK:
					if (workEntity != null) {
						workEntity.onResume();
					}
					break;
				case STATUS_MYLOVERING:
					if (ringEntity != null) {
						ringEntity.onResume();
					}
					break;
				case STATUS_MYLOVEPERSON:
					if (personEntity != null) {
						personEntity.onResume();
					}
					break;
				case STATUS_MYFANS:
					if (fansEntity != null) {
						fansEntity.onResume();
					}
					break;
			}
		}
		refreshDiyRingViews();
		flowerCollectorPageStart();
	}
	@Override
	public void onRequestMakeWorkComplete() {
	}
	
	/**
	 * On success the statistic is sent only when the page was opened from the talent list and the
	 * user now follows this account. Any failure, including a null result, goes to the error
	 * handler with -1.
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,int actionid,
			String urlTag, Object data) {
		if (result != null && !result.requestFailed()) {
			// 从达人页关注时统计
			if ("fromtype_diy_talent".equals(fromType)
					&& mainPageResult!=null && mainPageResult.mIsEnjoyTA) {
				FlowerCollector.onEvent(this, "enjoy_talent_at_talentpage");

				EventLogger logger = EventLogger.getInstance();
				String userID = mainPageResult.mAccountInfo.mId;
				String userNickName = mainPageResult.mAccountInfo.mNickName;
				logger.log(new UserOptStat("2", userID,
						userNickName, "", "", "", "", "", "2"));
			}
		} else {
			onBackgroundPoolRequestError(-1, actionid, urlTag, data);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int ex, int actionid,
			final String urlTag, final Object data) {
		// Only action id 145 is handled. In that case data is treated as the QueryMainPageResult
		// and urlTag as the message, which are what toggleEnjoyStatus posts as data and tip text.
		// The flag is flipped back and the label redrawn on the UI thread.
		switch(actionid){
		case 145:
		    runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // 关注请求失败，恢复关注状态并提示
                    QueryMainPageResult enjoyResult = (QueryMainPageResult) data;
                    if (enjoyResult != null) {
                        enjoyResult.mIsEnjoyTA = !enjoyResult.mIsEnjoyTA;
                        if (enjoyResult.mIsEnjoyTA) {
                            likeOtherTipView.setText("已关注");
                        } else {
                            likeOtherTipView.setText("+关注");
                        }
                    }
                    Toast.makeText(UserMainPageActivity.this, urlTag, Toast.LENGTH_SHORT).show();
                }
            });
			break;
		}
	}
}
