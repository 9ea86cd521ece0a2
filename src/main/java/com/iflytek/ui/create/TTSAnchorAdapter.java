/*
 * Shows a grid of TTSTemplate items, each with a name and a picture, followed by one trailing cell
 * that calls onSuggestClick instead of selecting a template. Pictures come from the application's
 * shared image cache: loadImage starts a request tagged with a fresh load id, and onImageLoaded
 * later applies the result to whichever ImageView is still waiting on that id. One position,
 * mSelectedPos, is drawn as selected, and a click updates it and reports the chosen template to
 * the listener. The adapter registers itself with the cache on construction and unregisters in
 * onDestroy, which finalize also calls.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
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

import com.iflytek.http.protocol.ttstemplate.TTSTemplate;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播选择适配器
 */
@SuppressLint("InflateParams")
public class TTSAnchorAdapter extends BaseAdapter 
implements edu.mit.mobile.android.imagecache.ImageCache.OnImageLoadListener {
    
    private Context mContext;
    
    private List mList;
    
    private int mSelectedPos = 0;
    
    private int mItemWidth = 0;

    private LayoutInflater mInflater;
    
    TTSAnchorAdapter$OnTTSTemplateSelectListener mListener;
    
    private edu.mit.mobile.android.imagecache.ImageCache mCache;
    
    /**
     * Pending loads keyed by load id, each holding a weak reference to the ImageView waiting for
     * it, so the adapter does not keep recycled or detached views alive.
     */
    private final SparseArray mImageViewsToLoad = new SparseArray();
    
    public TTSAnchorAdapter(Context context, List list, 
            int itemWidth, 
            TTSAnchorAdapter$OnTTSTemplateSelectListener l) {
        mContext = context;
        mList = list;
        // A null list is replaced by an empty one, which leaves just the trailing feedback cell.
        if (mList == null) {
            mList = new ArrayList();
        }
        mItemWidth = itemWidth;
        mListener = l;
        mInflater = LayoutInflater.from(mContext);
        
        mCache = MyApplication.getInstance().getImageCache();
        mCache.registerOnImageLoadListener(this);
    }
    
    /**
     * Resolves the URL through ImageUrlHelper, then cancels any earlier load still bound to this
     * view; without this, a recycled view could receive an image meant for its previous row. The
     * new request is tagged with both its id and its Uri. A cache hit is shown at once, while a
     * miss shows the default picture and waits for onImageLoaded. An invalid URL clears the Uri
     * tag, so a late callback no longer matches this view.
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
        // Counts the templates plus the trailing feedback cell, so an empty list still gives 1.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the template.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final int index = i;
        AnchorViewHolder holder = null;
        if (view == null) {
            holder = new AnchorViewHolder();
            view = mInflater.inflate(R.layout.creat_new_text_anchor_item, null);
            holder.imageView = (ImageView)view.findViewById(R.id.anchor_img);
            holder.nameView = (TextView)view.findViewById(R.id.anchor_name);
            holder.coverView = (ImageView)view.findViewById(R.id.anchor_img_cover);
            holder.selectedIcon = view.findViewById(R.id.selected_status_icon);
            view.setTag(holder);
        } else {
            holder = (AnchorViewHolder) view.getTag();
        }
        
        TTSTemplate tp = null;
        // Position mList.size() is the feedback cell; with 3 templates, it is position 3.
        if (index == mList.size()) {
            //最后一个用来做反馈
            holder.nameView.setText("意见反馈");
            // Drops any pending image load left on this recycled view, so a late callback cannot
            // replace the feedback icon. Removing the entry from mImageViewsToLoad is what stops
            // onImageLoaded, because the Uri tag is left unchanged.
            Integer loadId = (Integer) holder.imageView.getTag(R.id.ic__load_id);
            if (loadId != null) {
                mCache.cancel(loadId.intValue());
                mImageViewsToLoad.remove(loadId.intValue());
            }
            holder.imageView.setImageResource(R.drawable.feedbak_tts);
        } else {
            tp = (TTSTemplate) mList.get(index);
            holder.nameView.setText(tp.name);
            loadImage(holder.imageView, tp.simg, index);
        }
        
        // Because mSelectedPos starts at 0, the first template is selected by default. With an
        // empty list, position 0 is the feedback cell, which is then drawn as selected.
        if (index == mSelectedPos) {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.taoring_tab_sel_color));
            holder.coverView.setImageResource(R.drawable.anchor_select_sel);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.coverView.setImageResource(R.drawable.anchor_select_nor);
            holder.selectedIcon.setVisibility(View.GONE);
        }
        
        // A new listener on every bind captures this position and template; tp stays null for the
        // feedback cell.
        view.setOnClickListener(new AnchorClickListener(index, tp));
        
        return view;
    }
    
    public void onDestroy() {
        mCache.unregisterOnImageLoadListener(this);
    }

    @Override
    public void onImageLoaded(int id, Uri imageUri, Drawable imageDrawable) {
        // The view is updated only if its Uri tag still equals the loaded Uri, because it may have
        // been bound to another row since the request started. Once the entry is found, it is
        // removed either way.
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
    
    private static class AnchorViewHolder {
        ImageView imageView;
        TextView nameView;
        ImageView coverView;
        View selectedIcon;
    }
    
    private class AnchorClickListener implements View.OnClickListener {
        
        private int mIndex;
        
        private TTSTemplate mTemplate;
        
        AnchorClickListener(int index, TTSTemplate tp) {
            mIndex = index;
            mTemplate = tp;
        }

        @Override
        public void onClick(View v) {
            // Tapping the current selection changes nothing, and neither does any tap while no
            // listener is set. The feedback cell calls onSuggestClick and keeps the old selection.
            // Any other cell becomes selected, the grid is redrawn, and onItemSelect receives its
            // template.
            if (mIndex == mSelectedPos) {
                //不在切换
                return;
            }
            
            if (mListener == null) {
                return ;
            }
            //意见反馈
            if (mIndex == mList.size()) {
                mListener.onSuggestClick();
                return ;
            }
            
            mSelectedPos = mIndex;
            notifyDataSetChanged();
            mListener.onItemSelect(mTemplate);
        }
    }
    
    public void setSelectPos(int index) {
        // Accepts 0 through getCount()-1, which includes the feedback position; out-of-range or
        // unchanged indexes are ignored without a redraw.
        if (index < 0 || index >= getCount() || index == mSelectedPos) {
            return ;
        }
        mSelectedPos = index;
        notifyDataSetChanged();
    }
    
}
