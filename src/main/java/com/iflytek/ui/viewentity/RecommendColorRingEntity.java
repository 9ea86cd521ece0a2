/*
 * Shows one ring picked at random from a cached recommendation result, with its cover, set count
 * and like state, and lets the user play it, like it, set it as a color ring or dismiss the page.
 * The constructor fills mResult from the permanent cache, and createView closes the activity when
 * that result is missing or empty; otherwise it wires the buttons and starts shake detection only
 * when at least two rings exist. Each accepted shake vibrates, switches to another ring through
 * showNextRandomRing and starts playing it. A like toggle changes the item and icon at once and is
 * rolled back on the UI thread if the background request errors or returns a failed result.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.CountFormatHelper;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.BackgroundRequestListener;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.PicUrlChecker;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.util.Random;

/**
 * 个性推荐铃声，摇一摇
 */
public class RecommendColorRingEntity extends BaseBLIViewEntity implements ShakeListener.OnShakeListener,
																		BackgroundRequestListener,
																		ImageCache.OnImageLoadListener
{
	private Vibrator mVibrator;
	
	private ImageView mCollectIV;
	private PlayButton mPlayIV;
	private ImageView mRingCoverIV;
	private ShakeListener mShakeListener;
	private RingResItem mItem;
	private TextView mSetColorRingButton;
	private TextView mNextTimeButton;
	private TextView mRemindTV;
	private TextView mRingNameTV;

	private QueryRingResListResult mResult;
	// 当前展示给用户看的是第几个铃声
	private int mCurNum = -1;
	
	/**
	 * Time in milliseconds of the last shake that onShake accepted; starting at 0 means the first
	 * shake always passes the 350 ms check.
	 */
	private long mShakeTime = 0;
	
	//缓存推荐内容背景图
	private Bitmap mTjBgBmp = null; 
	
	public RecommendColorRingEntity(Context context, 
			Application application, AnimationActivity activity)
	{
		super(context, application, activity);
		Object object = CacheForEverHelper.getCache("category_resource_recommend_ringres");
		// Any cached object that is not a QueryRingResListResult leaves mResult null, which
		// createView treats as nothing to show.
		if(object != null && object instanceof QueryRingResListResult)
		{
			mResult = (QueryRingResListResult) object;
		}
		else
			mResult = null;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.collectImage:
				enjoyRingResItem();
				break;
			case R.id.playImage:
				play();
				break;
			// Dismissing refreshes the recommendations, stops playback and then closes the page.
			case R.id.ShowNextTime:
				FlowerCollector.onEvent(mContext, "recommend_colorring_click_cancel");
				KuRingManagerService.refreshRecommendRings(mContext);
				stopPlayer2();
				mActivity.finish();
				break;
			case R.id.setRingButton:
				FlowerCollector.onEvent(mContext, "recommend_colorring_click_set_colorring");
				setColorRing();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 喜欢或取消喜欢铃声
	 */
	final void enjoyRingResItem()
	{
		FlowerCollector.onEvent(mContext, "recommend_colorring_click_store");
		BackgroundRequestPool requestPool = MyApplication.getInstance().getBackgroundRequestPool();
		// The change is applied before the request is sent: the flag flips, the icon switches and
		// the count moves by one, so a liked item with 10 likes shows as unliked with 9. The
		// second argument to submit is the failure text, which the request-type 133 branch of
		// onBackgroundPoolRequestError reads from reqId to undo the change.
		boolean oldIsLike = mItem.isLike();
		mItem.setLike(!oldIsLike);
		if (oldIsLike)
		{
			mCollectIV.setImageResource(R.drawable.theme_love_btn_normal);
			mItem.addLikeCount(-1);
		}

		else
		{
			mCollectIV.setImageResource(R.drawable.theme_love_btn_select);
			mItem.addLikeCount(1);
		}

		requestPool.submit(new SetOrCancelLikeRequest(AppConfigHolder.getInstance().getConfigInfo()
				.getUserId(), mItem.getId(), mItem.getType(), !oldIsLike),
				oldIsLike ? String.format("由于网络原因，取消喜欢\"%s\"失败", mItem.getTitle())
						: String.format("由于网络原因，喜欢\"%s\"失败", mItem.getTitle()),
				null, this);
	}

	/** 加载铃声首页图片 */
	private void loadRingImg()
	{
		if (mItem != null)
		{
			ImageCache ic = MyApplication.getInstance().getImageCache();
			// The cover may arrive later through onImageLoaded, so this entity is registered as a
			// listener before loading.
			ic.registerOnImageLoadListener(this);
			// Cancels the pending load from the previously shown ring so its image cannot take
			// over the view.
			Integer preLoadId = (Integer) mRingCoverIV.getTag(R.id.ic__load_id);
			if (preLoadId != null)
			{
				ic.cancel(preLoadId.intValue());
			}
			Drawable bmp = null;
			String playListThumb = mItem.mCoverImgUrl;
			playListThumb = ImageUrlHelper.getFullUrl(mContext, playListThumb);

			if (PicUrlChecker.isPicUrl(playListThumb))
			{
				Uri uri = Uri.parse(playListThumb);
				int load_id = IdGenerator.getInstance().nextId();
				// The load id and uri tags let the next call cancel this load and let
				// onImageLoaded ignore images for rings no longer shown.
				mRingCoverIV.setTag(R.id.ic__load_id, load_id);
				mRingCoverIV.setTag(R.id.ic__uri, uri);
				int w = mContext.getResources().getDimensionPixelSize(
						R.dimen.cover_image_width);
				try
				{
					bmp = ic.loadImage(load_id, uri, w, w);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// When loadImage gives no drawable, the default tile stays until onImageLoaded
				// delivers one whose uri matches the tag.
				if (bmp != null)
				{
					mRingCoverIV.setImageDrawable(bmp);
				}
				else
				{
					mRingCoverIV
							.setImageResource(R.drawable.exclusive_tile_def);
				}
			}
			else
			{
				mRingCoverIV.setImageResource(R.drawable.exclusive_tile_def);
			}
		}
	}

	/**
	 * 喜欢或取消喜欢铃声失败回调
	 */
	final void onSetOrCancelLikeFailed(String message)
	{
		// Undoes the change made in enjoyRingResItem: a currently liked item loses the count it
		// gained, an unliked one gets it back, and then the flag is flipped back.
		if (mItem.isLike())
		{
			mItem.addLikeCount(-1);
		}
		else
		{
			mItem.addLikeCount(1);
		}
		mItem.setLike(!mItem.isLike());
		toast(message);
	}
	
	final void play()
	{
		// Items without a play URL are ignored.
		if (!mItem.hasPlayUrl())
			return;
		// The loading indicator is shown only when nothing is playing, because a click during
		// playback goes to playOrStop as well.
		if(getPlayer().getPlayState()!=PlayState.PLAYING)
		{
			mPlayIV.showLoading();
		}
		int update = playOrStop(mItem,-1);
		// The return code selects the analytics event: 1 logs a listen, 0 logs a stop, and any
		// other value logs nothing.
		if(update == 1)
		{
			FlowerCollector.onEvent(mContext, "recommend_colorring_listen");
		}
		else if(update == 0)
		{
			FlowerCollector.onEvent(mContext, "recommend_colorring_stop_listen");
		}
	}
	
	final void setColorRing()
	{
		if (mItem != null)
		{
			// The item's isUnCheck flag is passed through unchanged to the base setColorRing.
			setColorRing(mItem, mItem.isUnCheck());
		}
	}
	
	@Override
	public CharSequence getTitle()
	{
		return null;
	}
	
	@Override
	protected View createView()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.yaoyiyao_layout, null);
		// With no cached recommendation there is no ring to show, so the page closes.
		if(mResult == null || mResult.getRingResListSize() == 0)
		{
			mActivity.finish();
			return view;
		}
		
		mRemindTV = (TextView) view.findViewById(R.id.remindMessage);
		mRingNameTV = (TextView) view.findViewById(R.id.ringName);
		//热门铃声封面图片
		mRingCoverIV = (ImageView) view.findViewById(R.id.ringCoverImage);
		mCollectIV = (ImageView) view.findViewById(R.id.collectImage);
		mPlayIV = (PlayButton) view.findViewById(R.id.playImage);
		//播放动画的设置
		mPlayIV.setPlayStatusIcon(R.drawable.remind_cr_start_play);	
		mPlayIV.setPauseBgImg(R.drawable.remind_cr_stop_play);
		Drawable dr = mContext.getResources().getDrawable(R.drawable.remind_cr_start_play);
		//根据铃声图标计算内容大小
		int contentSize = dr.getMinimumWidth();
		mPlayIV.setContentSize(contentSize);
		mPlayIV.setLoadingRes(R.drawable.remind_cr_loading_bg);
		mSetColorRingButton = (TextView) view.findViewById(R.id.setRingButton);
		mNextTimeButton = (TextView) view.findViewById(R.id.ShowNextTime);
		
		mCollectIV.setOnClickListener(mOnClickListener);
		mPlayIV.setOnClickListener(mOnClickListener);
		mSetColorRingButton.setOnClickListener(mOnClickListener);
		mNextTimeButton.setOnClickListener(mOnClickListener);
		mVibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(mActivity);
		mShakeListener.setOnShakeListener(this);
		// With a single ring, showNextRandomRing would show the same ring again, so shaking is
		// only enabled for two or more.
		if(mResult.getRingResListSize()>1 && null != mShakeListener)
		{
			mShakeListener.start();
		}
		// false shows the first ring without starting playback.
		showNextRandomRing(false);
		return view;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int playPosition, int deltaTime)
	{
		// Items match only by identity; the position and time arguments are ignored.
		return item1==item2; 
	}

	@Override
	protected PlayableItem createPlayableItem(Object item, String title)
	{
		return createPlayableItemByRingItem((RingResItem) item, title);
	}

	@Override
	protected String formatAudioCacheFileName(Object item)
	{
		return formatPlayCacheFileByRingItem((RingResItem) item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Uses the same ring-count check that decided whether the listener was started.
		if(mResult != null && mResult.getRingResListSize()>1)
		{
			mShakeListener.stop();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mResult != null && mResult.getRingResListSize()>1)
		{
			mShakeListener.stop();
		}
		MyApplication.getInstance().getImageCache().unregisterOnImageLoadListener(this);
		if(mTjBgBmp!=null)
		{
			mTjBgBmp.recycle();
			mTjBgBmp = null;
		}
	}

	/**
	 * 设置推荐铃声信息
	 */
	private void setRemidMessage(int num, String ringName)
	{
		int numberColor = mContext.getResources().getColor(R.color.recommend_ring_number_color);
		int setColor = mContext.getResources().getColor(R.color.recommend_ring_set_color);	
		String numberStr = CountFormatHelper.formatCount(num);
		String remindStr = String.format(mContext.getResources().getString(R.string.color_ring_remind), numberStr);
		// Both the formatted number and "人设置" must occur in remindStr, because indexOf returns -1
		// otherwise and a negative span start is rejected.
		int startIndex = remindStr.indexOf(numberStr);
		int endIndex = remindStr.indexOf("人设置");
		SpannableStringBuilder sp = new SpannableStringBuilder(remindStr);
		sp.setSpan(new ForegroundColorSpan(numberColor), startIndex , startIndex+numberStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(setColor),endIndex , endIndex+"人设置".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mRemindTV.setText(sp);
		mRingNameTV.setText(ringName);
	}
	
	/**
	 * 展示下一个随机铃声
	 */
	private void showNextRandomRing(boolean isShowToast)
	{
		// Playback of the current ring stops before another ring is picked.
		stopPlayer2();
		Random random = new Random();
		int randomSize = mResult.getRingResListSize();
		// nextInt(randomSize) gives 0 to randomSize-1 and needs randomSize above 0, which
		// createView ensures before the first call.
		int curNum = Math.abs(random.nextInt(randomSize));
		// A repeat is stepped forward by one, wrapping around: with 3 rings, current 2 and a draw
		// of 2, the result is (2+1)%3 = 0. With one ring it stays 0.
		if(curNum == mCurNum)
		{
			curNum = (curNum+1)%randomSize;
		}
		mCurNum = curNum;
		mItem = mResult.getRingItem(mCurNum);
		// A missing or non-numeric mDiyRingCount is shown as 0.
		setRemidMessage(NumberFormatUtil.parseInt(mItem.mDiyRingCount,0), mItem.getTitle());
		if(mItem.isLike())
		{
			mCollectIV.setImageResource(R.drawable.theme_love_btn_select);
		}
		else
		{
			mCollectIV.setImageResource(R.drawable.theme_love_btn_normal);
		}
		loadRingImg();
		// Only onShake passes true, so a shake starts playing the new ring while the first ring
		// shown waits for a click.
		if(mItem != null && isShowToast)
		{
			play();
		}
	}
	
	@Override
	public void onShake()
	{
		long now = System.currentTimeMillis();
		long delta = now - mShakeTime;
		AppLog.log("shake", "delta="+delta);
		// Shakes closer than 350 ms to the last accepted one are dropped: accepted at 1000, a
		// shake at 1200 (delta 200) is ignored, and one at 1400 (delta 400) is accepted.
		if(delta >= 350L)
		{
			mShakeTime = now;
			mVibrator.vibrate(500);
			showNextRandomRing(true);
			FlowerCollector.onEvent(mContext, "recommend_colorring_yaoyiyao");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(mResult != null && mResult.getRingResListSize()>1)
		{
			if(null != mShakeListener)
				mShakeListener.start();
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int reqType, String reqId, Object param)
	{
		// A successful result needs no action because the like state was already changed; null or
		// failed results go to the error path with errId -1.
		if (result == null || result.requestFailed())
		{
			onBackgroundPoolRequestError(-1, reqType, reqId, param);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int errId, int reqType,
			String reqId, Object param)
	{
		switch (reqType)
		{
		// For request type 133, reqId is used as the failure message, and the rollback is posted
		// to mUIHandler so the item is changed on the UI thread.
		case 133:
		{
			final String message = reqId;
			mUIHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					onSetOrCancelLikeFailed(message);
				}

			});
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onOrderRingtoneSuccess(BaseResult baseResult, int caller)
	{
		super.onOrderRingtoneSuccess(baseResult, caller);
		FlowerCollector.onEvent(mContext, "recommend_colorring_set_colorring_success");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops playback before the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			stopPlayer2();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onImageLoaded(int id, Uri uri, Drawable drawable)
	{
		// Images are dropped when their uri no longer matches the cover's tag, which happens once
		// another ring has been shown.
		if (drawable != null && uri.equals(mRingCoverIV.getTag(R.id.ic__uri)))
		{
			mRingCoverIV.setImageDrawable(drawable);
		}
	}

	@Override
	public void notifySetColorRingAdapter() {}
	
	@Override
	protected void onPlayerError(String audioCacheFile)
	{
		super.onPlayerError(audioCacheFile);
		// Clears the loading indicator so it does not stay visible after a failed start.
		mPlayIV.hideLoading();
	}

	@Override
	protected void onPlayerStarted()
	{
		super.onPlayerStarted();
		int duration = getPlayer().getDuration();
		mPlayIV.setProgress(duration);
	}

	@Override
	protected void onPlayerStopped()
	{
		super.onPlayerStopped();
		mPlayIV.hideLoading();
	}

}
