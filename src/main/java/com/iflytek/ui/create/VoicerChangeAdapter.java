/*
 * Shows VoiceChangeAdapter$VoiceChangeDataInterface items, each with its title and picture, plus a
 * trailing placeholder cell built on the fly. Pictures of type 0 are bundled drawables looked up
 * by name. Pictures of type 1 are URLs fetched through the application's shared image cache, using
 * the id-and-Uri tagging and weak-reference callback map that connect loadImage and onImageLoaded.
 * The selected cell carries an overlay that shows either a loading bar or a play or pause icon,
 * depending on mShowLoading and on whether mPlayItem is what the PlayerService is currently
 * playing. setShowLoading and setPlayItem only store state, so the caller must trigger a redraw
 * for them to show.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主播选择适配器
 */
public class VoicerChangeAdapter extends BaseAdapter
implements edu.mit.mobile.android.imagecache.ImageCache.OnImageLoadListener {
    
    private Context mContext;
    
    private List mList;
    
    private int mSelectedPos = 0;
    
    private int mItemWidth = 0;
    
    private LayoutInflater mInflater;
    
    private edu.mit.mobile.android.imagecache.ImageCache mCache;
    
    /**
     * Pending network loads keyed by load id, each with a weak reference to its waiting ImageView.
     */
    private final SparseArray mImageViewsToLoad = new SparseArray();
    
    private boolean mShowLoading;
    
    private PlayableItem mPlayItem;
    
    public VoicerChangeAdapter(Context context, List list, int itemWidth) {
        mContext = context;
        mList = list;
        mItemWidth = itemWidth;
        mInflater = LayoutInflater.from(mContext);
        mCache = MyApplication.getInstance().getImageCache();
        mCache.registerOnImageLoadListener(this);
    }
    
    /**
     * Cancels the previous load bound to this recycled view and tags the view with a new id and
     * Uri. It then shows the cached picture at once, or the default one while the load runs. An
     * invalid URL clears the Uri tag, so a late result is not applied.
     */
    private void loadImage(ImageView imageView, String url, int index) {
        url = ImageUrlHelper.getImageUrl(mContext, url);
        if (PicUrlChecker.isValidUrl(url)) {
            Integer id = (Integer) imageView.getTag(R.id.ic__load_id);
            if (id != null) {
                mCache.cancel(id.intValue());
                mImageViewsToLoad.remove(id.intValue());
            }

            Uri imgUri = Uri.parse(url);
            int loadId = IdGenerator.getInstance().next();
            imageView.setTag(R.id.ic__load_id, loadId);
            imageView.setTag(R.id.ic__uri, imgUri);

            Drawable cachedImage = null;
            try {
                cachedImage = mCache.loadImage(loadId, imgUri, mItemWidth, mItemWidth);
            } catch (IOException e) {
                imageView.setImageResource(R.drawable.auther_img);
                e.printStackTrace();
            }

            if (cachedImage != null) {
                imageView.setImageDrawable(cachedImage);
            } else {
                imageView.setImageResource(R.drawable.auther_img);
                mImageViewsToLoad.put(loadId, new WeakReference(imageView));
            }
        } else {
            imageView.setTag(R.id.ic__uri, null);
            imageView.setImageResource(R.drawable.auther_img);
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        onDestroy();
        super.finalize();
    }

    @Override
    public int getCount() {
        // A null or empty list gives no cells at all, not even the placeholder; otherwise 4 items
        // give 5 cells.
        return mList == null || mList.isEmpty() ? 0 : mList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final int index = i;
        VoicerViewHolder holder = null;
        if (view == null) {
            holder = new VoicerViewHolder();
            view = mInflater.inflate(R.layout.voicer_changer_item, null);
            holder.imageView = (ImageView)view.findViewById(R.id.voicer_img);
            holder.nameView = (TextView)view.findViewById(R.id.voicer_name);
            holder.coverView = (ImageView)view.findViewById(R.id.voicer_img_cover);
            holder.loadingBar = (ProgressBar)view.findViewById(R.id.loading_bar);
            view.setTag(holder);
        } else {
            holder = (VoicerViewHolder) view.getTag();
        }
        
        VoiceChangeAdapter$VoiceChangeDataInterface vcdi = null;
        // The one position past the real items that getCount allows gets a fresh placeholder on
        // each bind.
        if (index < mList.size()) {
            vcdi = (VoiceChangeAdapter$VoiceChangeDataInterface) mList.get(index);
        } else {
            //最后一个是占位符
            vcdi = new VoicerPlaceholderItem();
        }
        holder.nameView.setText(vcdi.getTitle());
        // Type 0 names a drawable resource. The Uri tag is cleared so that a network result still
        // pending for this recycled view no longer matches it in onImageLoaded.
        if (vcdi.getPicType() == 0) {
            int resid = com.iflytek.voicechange.ResourceUtil.getDrawableId(mContext, vcdi.getPicName());
            Bitmap bitmap = ((BitmapDrawable)mContext.getResources().getDrawable(resid)).getBitmap();
            com.iflytek.drawable.CustomBitmapDrawable drawable = new com.iflytek.drawable.CustomBitmapDrawable(bitmap);
            holder.imageView.setTag(R.id.ic__uri, null);
            holder.imageView.setImageDrawable(drawable);
        } else if (vcdi.getPicType() == 1) {
            loadImage(holder.imageView, vcdi.getPicName(), index);
        }
        
        if (index == mSelectedPos) {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.taoring_tab_sel_color));
            holder.coverView.setBackgroundResource(R.drawable.create_record_play_voicer_bg);
            // While loading, the bar is shown and the overlay icon is hidden.
            if (mShowLoading) {
                holder.coverView.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.GONE);

                boolean playing = false;
                // Counts as playing only when the stored item is the same object as the service's
                // current item, compared by reference, and the state is PLAYING. With no item or
                // no service, the start icon is shown.
                if (mPlayItem != null) {
                    PlayerService playerSvr = MyApplication.getInstance().getPlayerService();
                    if (playerSvr != null) {
                        PlayableItem currentItem = playerSvr.getCurrentItem();
                        PlayState currentState = playerSvr.getPlayState();
                        //检查当前播放试听和当前
                        playing = ((mPlayItem == currentItem) 
                                && (currentState == PlayState.PLAYING));
                    }
                }
                
                if (playing) {
                    holder.coverView.setImageResource(R.drawable.btn_create_record_play_voicer_pause);
                } else {
                    holder.coverView.setImageResource(R.drawable.btn_create_record_play_voicer_start);
                }

            }
        } else {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.anchor_name_nor));
            holder.coverView.setBackgroundResource(R.drawable.transparent_background);
            holder.coverView.setImageResource(R.drawable.transparent_background);
        }
        
        return view;
    }
    
    public void onDestroy() {
        mCache.unregisterOnImageLoadListener(this);
    }

    @Override
    public void onImageLoaded(int id, Uri imageUri, Drawable imageDrawable) {
        // Applies the drawable only if the view's Uri tag still matches, since the view may have
        // been rebound. The entry is then removed whether or not it matched.
        WeakReference viewRef = (WeakReference) mImageViewsToLoad.get(id);
        if (viewRef != null) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView == null) {
                mImageViewsToLoad.remove(id);
            } else {
                if (imageUri.equals(imageView.getTag(R.id.ic__uri))) {
                    imageView.setImageDrawable(imageDrawable);
                }
                mImageViewsToLoad.remove(id);
            }
        }
    }
    
    public void setSelectPos(int index) {
        // The valid range is 0 to getCount()-1, including the placeholder; with an empty list,
        // every index is rejected.
        if (index < 0 || index >= getCount() || index == mSelectedPos) {
            return ;
        }
        mSelectedPos = index;
        notifyDataSetChanged();
    }
    
    /**
     * Only stored; it takes effect the next time the selected cell is bound.
     */
    public void setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
    }
    
    public void setPlayItem(PlayableItem item) {
        mPlayItem = item;
    }
    
    private static class VoicerViewHolder {
        ImageView imageView;
        TextView nameView;
        ImageView coverView;
        ProgressBar loadingBar;
    }
    
    /**
     * The trailing placeholder: a bundled drawable with an empty title.
     */
    private class VoicerPlaceholderItem implements VoiceChangeAdapter$VoiceChangeDataInterface {
        
        @Override
        public String getPicName() {
            return "voicer_add";
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public int getPicType() {
            return 0;
        }
        
    }
    
}
