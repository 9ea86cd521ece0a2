/*
 * Binds a list of user push messages to rows of the msg_item layout, each showing the sender's
 * avatar, the message text and the time, with a background colour that reflects read state.
 * Avatars come from the app-wide ImageCache: getView starts a load under a fresh id, and
 * onImageLoaded later applies the result through mImageViewsToLoad, which maps load ids to weak
 * references of waiting ImageViews. Tapping the avatar, the sender-name span or the text marks
 * that message read, refreshes the list and forwards the position to OnClickMessageListener. The
 * constructor registers this adapter with the cache, and onDestroy (also run from finalize)
 * unregisters it.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class UserMessageAdapter extends BaseAdapter implements ImageCache.OnImageLoadListener {

	/**
	 * Holds the row's child views, found once when the row is inflated and kept as the row's tag,
	 * so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		public ImageView mUserIconIV = null;
		public TextView mContentTV = null;
		public TextView mDateTimeTV = null;
	}

	/**
	 * Elements are cast to the push-message wrapper in getView and in every click handler. A null
	 * list makes getCount return 0, and replaceInfo swaps it.
	 */
	private List mMessageList;
	private LayoutInflater mInf;
	private Context mContext;
	private ImageCache mCache;
	/**
	 * Row backgrounds chosen in getView: mNotReadColor while the message's mIsRead flag is false,
	 * mReadColor once it is true.
	 */
	private int mNotReadColor = Color.parseColor("#fff3e5");
	private int mReadColor = Color.parseColor("#ffffff");
	/**
	 * Load id mapped to a weak reference of the ImageView waiting for that load, so a discarded
	 * row view can still be collected. Entries are removed when the load finishes or when the view
	 * is rebound to another load.
	 */
	private final SparseArray mImageViewsToLoad = new SparseArray();
	OnClickMessageListener mListener;


	/**
	 * Registering here means the cache calls onImageLoaded for completed loads until onDestroy
	 * unregisters this adapter.
	 */
	public UserMessageAdapter(List list, Context pContext, int mMiniThumbnailId, OnClickMessageListener pListener) {
		mMessageList = list;
		mContext = pContext;
		mInf = LayoutInflater.from(pContext);
		mListener = pListener;
		// 将列表的图片加入缓存系统
		mCache = MyApplication.getInstance().getImageCache();
		mCache.registerOnImageLoadListener(this);
	}

	protected void finalize() throws Throwable {
		onDestroy();
		super.finalize();
	}

	@Override
	public int getCount() {
		return null == mMessageList ? 0 : mMessageList.size();
	}

	/**
	 * Returns the position itself, not the message. Code that needs the data reads mMessageList
	 * directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;

		// A view is inflated and a holder built only when there is no recycled convertView.
		// Otherwise the holder stored in the tag is reused.
		if (null == convertView) {
			view = mInf.inflate(R.layout.msg_item, parent, false);
			holder = new ViewHolder();
			holder.mUserIconIV = (ImageView) view.findViewById(R.id.author_icon);
			holder.mContentTV = (TextView) view.findViewById(R.id.content);
			holder.mDateTimeTV = (TextView) view.findViewById(R.id.date_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// A ClassCastException is thrown here if an element is not the push-message wrapper type.
		QueryUserPushMsgResult.BaiduUserPushMessageWrapper data = (QueryUserPushMsgResult.BaiduUserPushMessageWrapper) mMessageList
				.get(position);

		// 请求作者头像
		if (null != data.mSendAuthor && PicUrlChecker.isValidUrl(data.mSendAuthor.mUserPic)) {
			// A recycled ImageView may still carry the id of an earlier avatar load. That load is
			// cancelled and its map entry dropped, so the old image cannot land on this row.
			Integer loadId = (Integer) holder.mUserIconIV.getTag(R.id.ic__load_id);
			if (loadId != null) {
				mCache.cancel(loadId);
				// 加载该view的IMAGE可以被重复使用
				mImageViewsToLoad.remove(loadId);
			}
			// The URI is stored as a tag next to the new load id, because onImageLoaded applies a
			// result only if the view's URI tag still equals the loaded URI.
			String pic = ImageUrlHelper.getFullUrl(mContext, data.mSendAuthor.mUserPic);
			Uri uri = Uri.parse(pic);
			loadId = IdGenerator.getInstance().nextId();
			holder.mUserIconIV.setTag(R.id.ic__load_id, loadId);
			holder.mUserIconIV.setTag(R.id.ic__uri, uri);
			Drawable d = null;
			try {
				// A 60x60 image is requested. A non-null result is shown at once. Null, including
				// after a logged IOException, shows a placeholder and registers the view to
				// receive the image through onImageLoaded.
				d = mCache.loadImage(loadId, uri, 60, 60);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (null != d) {

				holder.mUserIconIV.setImageDrawable(d);

			} else {
				// load a place holder prior to the image being asynchronously loaded
				holder.mUserIconIV.setImageResource(R.drawable.auther_img);
				mImageViewsToLoad.put(loadId, new WeakReference(holder.mUserIconIV));
			}

		} else {
			// Clearing the URI tag makes any still-pending load for this view fail the equals
			// check in onImageLoaded, so the placeholder is not overwritten.
			holder.mUserIconIV.setTag(R.id.ic__uri, null);
			holder.mUserIconIV.setImageResource(R.drawable.auther_img);
		}

		// One listener per view is kept in a tag and re-pointed at the current position, since
		// recycled rows show other positions. No data is passed; onClick reads the message from
		// the list by position.
		OnClickAuthorListener authorListener = (OnClickAuthorListener) holder.mUserIconIV
				.getTag(R.id.adapter_clike_listener_tag);
		if (null == authorListener) {
			authorListener = new OnClickAuthorListener(position, null);
			holder.mUserIconIV.setTag(R.id.adapter_clike_listener_tag, authorListener);
		} else {
			authorListener.setInfo(position, null);
		}
		holder.mUserIconIV.setOnClickListener(authorListener);

		// LinkMovementMethod is needed for the ClickableSpan built in formatContent to receive
		// taps.
		holder.mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
		holder.mContentTV.setText(formatContent(data, position, holder.mContentTV));

		OnClickUserMessageItemListener itemListener = (OnClickUserMessageItemListener) holder.mContentTV
				.getTag(R.id.adapter_clike_listener_tag);
		if (null == itemListener) {
			itemListener = new OnClickUserMessageItemListener(position, data);
			holder.mContentTV.setTag(R.id.adapter_clike_listener_tag, itemListener);
		} else {
			itemListener.setInfo(position, data);
		}
		holder.mContentTV.setOnClickListener(itemListener);

		holder.mDateTimeTV.setText(data.mCreatedTime);
		// The flag is set by the click handlers, which then call notifyDataSetChanged so this runs
		// again with the read colour.
		if (data.mIsRead) {
			view.setBackgroundColor(mReadColor);
		} else {
			view.setBackgroundColor(mNotReadColor);
		}
		return view;
	}

	/**
	 * Returns null when there is no message, and otherwise the description. If the sender's name
	 * occurs in the description, its first occurrence becomes a coloured, clickable span. For
	 * example, name "Ann" in "Ann liked your ring" gives index 0 and a span over [0, 3).
	 */
	private CharSequence formatContent(QueryUserPushMsgResult.BaiduUserPushMessageWrapper info, int position,
			TextView textView) {
		CharSequence rstStr = null;

		if (null == info.mMessage) {
			rstStr = null;
		} else {
			if (null != info.mSendAuthor && null != info.mSendAuthor.mUserName && null != info.mMessage.mDescription) {
				String userName = info.mSendAuthor.mUserName;
				String message = info.mMessage.mDescription;
				int index = message.indexOf(userName);
				if (index >= 0) {
					SpannableString spanStr = new SpannableString(message);
					ClickableSpan clickableSpan = new UserMessageAdapter.OnClickSpanListener(position);

					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
					// span, so only the name itself is clickable.
					spanStr.setSpan(clickableSpan, index, index + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.msg_nickname)),
							index, index + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					rstStr = spanStr;
				} else {
					rstStr = message;
				}
			} else {
				rstStr = info.mMessage.mDescription;
			}
		}

		return rstStr;
	}

	/**
	 * A new span is created on every bind with the row's position. A tap marks the message read,
	 * refreshes the list, and calls onClickNickName when the message has a sender.
	 */
	private class OnClickSpanListener extends ClickableSpan {
		private int mDataPos;

		public OnClickSpanListener(int pos) {
			mDataPos = pos;
		}

		@Override
		public void onClick(View widget) {

			QueryUserPushMsgResult.BaiduUserPushMessageWrapper info = (QueryUserPushMsgResult.BaiduUserPushMessageWrapper) mMessageList
					.get(mDataPos);

			if (!info.mIsRead) {
				info.mIsRead = true;
				UserMessageAdapter.this.notifyDataSetChanged();
			}

			// 点击用户名，去查看该用户详情页
			if (info != null && info.mSendAuthor != null) {

				mListener.onClickNickName(mDataPos);
			}
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			// Turns off the underline a ClickableSpan draws by default, so the name stands out
			// only through the ForegroundColorSpan.
			tp.setUnderlineText(false);
		}

	}

	/**
	 * Avatar tap handler. mData is stored by setInfo, but onClick looks the message up in
	 * mMessageList by mDataPos, so the position must match the current list.
	 */
	class OnClickAuthorListener implements OnClickListener {
		private int mDataPos = -1;
		private QueryUserPushMsgResult.BaiduUserPushMessageWrapper mData;

		public OnClickAuthorListener(int pPos, QueryUserPushMsgResult.BaiduUserPushMessageWrapper pData) {
			setInfo(pPos, pData);
		}

		public void setInfo(int pPos, QueryUserPushMsgResult.BaiduUserPushMessageWrapper pData) {
			mDataPos = pPos;
			mData = pData;
		}

		@Override
		public void onClick(View v) {
			QueryUserPushMsgResult.BaiduUserPushMessageWrapper info = (QueryUserPushMsgResult.BaiduUserPushMessageWrapper) mMessageList
					.get(mDataPos);

			if (!info.mIsRead) {
				info.mIsRead = true;
				UserMessageAdapter.this.notifyDataSetChanged();
			}

			// 点击作者头像，去查看该用户详情页
			if (info != null && info.mSendAuthor != null) {

				mListener.onClickAuthor(mDataPos);

			}
		}
	}

	/**
	 * Message-text tap handler. It passes the wrapper read from the list at mDataPos to
	 * onClickUserMessageItem, but only when the message has a sender.
	 */
	class OnClickUserMessageItemListener implements OnClickListener {
		private int mDataPos = -1;
		private QueryUserPushMsgResult.BaiduUserPushMessageWrapper mData;

		public OnClickUserMessageItemListener(int pPos, QueryUserPushMsgResult.BaiduUserPushMessageWrapper pData) {
			setInfo(pPos, pData);
		}

		public void setInfo(int pPos, QueryUserPushMsgResult.BaiduUserPushMessageWrapper pData) {
			mDataPos = pPos;
			mData = pData;
		}

		@Override
		public void onClick(View v) {
			QueryUserPushMsgResult.BaiduUserPushMessageWrapper info = (QueryUserPushMsgResult.BaiduUserPushMessageWrapper) mMessageList
					.get(mDataPos);

			if (!info.mIsRead) {
				info.mIsRead = true;
				UserMessageAdapter.this.notifyDataSetChanged();
			}

			// 点击消息，去查看消息详情
			if (info != null && info.mSendAuthor != null) {
				mListener.onClickUserMessageItem(mDataPos, info);
			}
		}
	}

	/**
	 * Callbacks through which the host screen receives taps, each keyed by list position.
	 */
	interface OnClickMessageListener {
		/**
		 * 点击消息详情采用这个接口进行实现
		 */
		public void onClickUserMessageItem(int position, QueryUserPushMsgResult.BaiduUserPushMessageWrapper wrapper);

		/**
		 * 点击作者头像采用这个接口进行实现
		 */
		public void onClickAuthor(int position);
		public void onClickNickName(int position);
		public void onClickNoticeBt();
	}

	/**
	 * Unregisters from the shared image cache. Call this when the adapter is discarded so the
	 * cache stops delivering loads to it.
	 */
	public void onDestroy() {
		mCache.unregisterOnImageLoadListener(this);
	}

	/**
	 * Acts only on ids in mImageViewsToLoad. If the view has been collected, or has since been
	 * rebound to another URI, the drawable is dropped. The entry is removed in every case.
	 */
	@Override
	public void onImageLoaded(int pLoadId, Uri pUri, Drawable pDrawable) {
		WeakReference ref = (WeakReference) mImageViewsToLoad.get(pLoadId);
		if (null != ref) {
			ImageView iv = (ImageView) ref.get();
			if (null == iv) {
				mImageViewsToLoad.remove(pLoadId);
				return;
			}
			if (pUri.equals(iv.getTag(R.id.ic__uri))) {
				iv.setImageDrawable(pDrawable);
			}
			mImageViewsToLoad.remove(pLoadId);
		}
	}

	/**
	 * Click listeners hold positions, so after the swap they index into the new list.
	 */
	public void replaceInfo(List pList) {
		mMessageList = pList;
		notifyDataSetChanged();
	}

}
