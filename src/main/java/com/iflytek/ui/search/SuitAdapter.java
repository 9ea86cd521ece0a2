/*
 * Supplies list rows that each show a suit name and a square icon, with icons loaded
 * asynchronously through the application's shared image cache. getView reuses row views through a
 * holder, sizes the icon to the default icon's intrinsic width and passes the item's small image
 * URL to loadItemIcon. loadItemIcon tags the ImageView with a fresh load id and the parsed URI. It
 * then shows a cached drawable at once, or shows a placeholder and remembers the view weakly under
 * that id. onImageLoaded receives the cache's callback, finds the view by id and applies the
 * drawable only if the view's URI tag still matches. The constructor registers the adapter with
 * the cache, so onDestroy must be called to unregister it.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class SuitAdapter extends BaseAdapter implements ImageCache.OnImageLoadListener {
	private Context mContext;
	private List mSuitList;
	private ImageCache mCache;
	/**
	 * Maps each pending load id to a weak reference to the ImageView waiting for it, so the
	 * adapter does not keep discarded views alive.
	 */
	private final SparseArray mImageViewsToLoad = new SparseArray();
	/**
	 * Width in pixels of the default suit icon; used as the icon's side length and, halved, as the
	 * size requested from the cache.
	 */
	private int mItemWidth;

	OnSuitItemClickListener mListener;

	public SuitAdapter(Context context, List suitList, OnSuitItemClickListener l) {
		mContext = context;
		mSuitList = suitList;
		mCache = MyApplication.getInstance().getImageCache();
		mCache.registerOnImageLoadListener(this);
		// Example: a placeholder 120 px wide lays icons out at 120x120 and asks the cache for
		// 60x60 images.
		mItemWidth = mContext.getResources()
				.getDrawable(R.drawable.suit_default_icon)
				.getIntrinsicWidth();
		mListener = l;

	}

	private void loadItemIcon(ImageView imageView, String url) {
		if (PicUrlChecker.isValidUrl(url)) {
			// 判断这是一个有效的URL
			final Integer currentId = (Integer) imageView
					.getTag(R.id.ic__load_id);
			if (currentId != null) {
				mCache.cancel(currentId);
				mImageViewsToLoad.remove(currentId);
			}

			final Uri uri = Uri.parse(ImageUrlHelper.getFullUrl(mContext, url));

			// Every call takes a new id, so a result for a row this view showed before can never
			// match the current tag.
			final int thisId = IdGenerator.getInstance().nextId();
			imageView.setTag(R.id.ic__load_id, Integer.valueOf(thisId));
			// onImageLoaded compares against this URI tag to confirm the view still wants this
			// image when the result arrives.
			imageView.setTag(R.id.ic__uri, uri);
			Drawable cached = null;
			try {
				cached = mCache.loadImage(thisId, uri, mItemWidth / 2,
						mItemWidth / 2);
			} catch (IOException e) {
				// An I/O failure is treated as a cache miss: the placeholder is shown and the view
				// waits for a later callback.
				e.printStackTrace();
				cached = null;
			}
			if (cached != null) {
				imageView.setImageDrawable(cached);
			} else {
				imageView.setImageResource(R.drawable.suit_default_icon);
				// Stored weakly under this load's id so onImageLoaded can find the view when the
				// cache finishes.
				mImageViewsToLoad.put(thisId,
						new WeakReference(imageView));
			}

		} else {
			imageView.setImageResource(R.drawable.suit_default_icon);
			// With the URI tag cleared, any pending callback for this view fails the URI check in
			// onImageLoaded and the placeholder stays.
			imageView.setTag(R.id.ic__uri, null);
		}
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return mSuitList == null ? 0 : mSuitList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.suit_item_layout, null);
			holder = new ViewHolder();
			holder.mSuitImgIv = (ImageView) convertView
					.findViewById(R.id.suit_img);
			holder.mSuitNameTv = (TextView) convertView
					.findViewById(R.id.suit_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
	
		}
		ViewGroup.LayoutParams params = holder.mSuitImgIv.getLayoutParams();
		// The icon is forced square at the default icon's width; when that width is zero the
		// layout's own size is kept.
		if(mItemWidth!=0){
			params.width = params.height = mItemWidth;
			holder.mSuitImgIv.setLayoutParams(params);
		}
	
		final SuitItem item = (SuitItem) mSuitList.get(position);
		// A null entry skips binding, so a recycled row keeps whatever name, icon and click
		// handler it last had.
		if (item != null) {
			holder.mSuitNameTv.setText(item.mSuitName);
			loadItemIcon(holder.mSuitImgIv, item.mSmallImageUrl);
			// Only the icon reacts to clicks, and the handler captures this position's item.
			holder.mSuitImgIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mListener!=null){
						mListener.onSuitItemClick(item);
					}
				}
			});
		}
		return convertView;
	}

	public void onDestroy() {
		mCache.unregisterOnImageLoadListener(this);
	}

	@Override
	public void onImageLoaded(int loadId, Uri uri, Drawable imageDrawable) {
		final WeakReference imageViewRef = (WeakReference) mImageViewsToLoad
				.get(loadId);
		if (imageViewRef != null) {
			final ImageView imageView = (ImageView) imageViewRef.get();
			// The view has been garbage-collected, so the entry is dropped and the drawable
			// discarded.
			if (imageView == null) {
				mImageViewsToLoad.remove(loadId);
				return;
			}
			if (uri.equals(imageView.getTag(R.id.ic__uri))) {
				imageView.setImageDrawable(imageDrawable);
			}
			// The entry is removed whether or not the drawable was applied, so each load id is
			// handled at most once.
			mImageViewsToLoad.remove(loadId);
		}

	}

	public interface OnSuitItemClickListener {
		public abstract void onSuitItemClick(SuitItem item);
	}

	static final class ViewHolder {
		public ImageView mSuitImgIv;
		public TextView mSuitNameTv;
	}
}
