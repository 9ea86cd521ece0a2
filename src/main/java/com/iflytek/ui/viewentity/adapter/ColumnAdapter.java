/*
 * Shows one category's columns as cells of name and image, and reports a tap with the category,
 * the column and its position. Images load through the app-wide ImageCache under a fresh id for
 * each bind. Pending loads are kept by id so the cache's callback can find its view and release()
 * can cancel them. The constructor registers the adapter with the cache, and release() undoes that
 * registration.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.IdGenerator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import edu.mit.mobile.android.imagecache.ImageCache;

/**
 * The columns of one category as cells (image and name); a tap tells the listener. With showAll
 * unset only the first PREVIEW_COUNT columns are given, as the category tab shows them. Images
 * come through the app's ImageCache; release() stops listening to it.
 */
public class ColumnAdapter extends SimpleListAdapter<Column> implements ImageCache.OnImageLoadListener {

    /**
     * Example: seven columns give three cells unless showAll is set, and two columns give two.
     */
    static final int PREVIEW_COUNT = 3;

    private final Category mCategory;
    private final CategoryClickListener mListener;
    private final boolean mShowAll;
    private final ImageCache mCache;
    private final int mImageSize;
    /**
     * Maps a load id to the view waiting for it; the reference is weak, so a pending load does not
     * keep a dropped view alive.
     */
    private final SparseArray<WeakReference<ImageView>> mLoading = new SparseArray<WeakReference<ImageView>>();

    public ColumnAdapter(Context context, Category category, List<Column> columns, CategoryClickListener listener,
            boolean showAll) {
        super(context, columns);
        mCategory = category;
        mListener = listener;
        mShowAll = showAll;
        mCache = MyApplication.getInstance().getImageCache();
        mCache.registerOnImageLoadListener(this);
        // The width and height requested for each image: 100 dp in pixels.
        mImageSize = DisplayUtils.dpToPx(100, context);
    }

    @Override
    public int getCount() {
        return mShowAll ? super.getCount() : Math.min(super.getCount(), PREVIEW_COUNT);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.column_item, parent);
        final Column column = mList.get(position);
        ((TextView) view.findViewById(R.id.column_name)).setText(column.name);
        loadImage((ImageView) view.findViewById(R.id.column_img), column.img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position and column are the ones bound here; a recycled view gets a new
                    // click listener on its next bind.
                    mListener.onClickCategoryItem(mCategory, column, position);
                }
            }
        });
        return view;
    }

    private void loadImage(ImageView imageView, String url) {
        // A recycled view may still be waiting for its old column's image, so that load is
        // cancelled and no longer tracked.
        Integer oldId = (Integer) imageView.getTag(R.id.ic__load_id);
        if (oldId != null) {
            mCache.cancel(oldId);
            mLoading.remove(oldId);
        }
        // Clearing the URI tag makes a late callback for the old load fail the match in
        // onImageLoaded.
        imageView.setTag(R.id.ic__uri, null);
        imageView.setImageResource(R.drawable.column_default_img);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(ImageUrlHelper.getFullUrl(mContext, url));
        // Every bind gets a new id, so a callback for an older bind of this view never carries the
        // current id.
        int id = IdGenerator.getInstance().nextId();
        imageView.setTag(R.id.ic__load_id, id);
        imageView.setTag(R.id.ic__uri, uri);
        try {
            Drawable cached = mCache.loadImage(id, uri, mImageSize, mImageSize);
            if (cached != null) {
                imageView.setImageDrawable(cached);
            } else {
                // Not cached yet: onImageLoaded sets the image once the cache calls back with this
                // id.
                mLoading.put(id, new WeakReference<ImageView>(imageView));
            }
        } catch (IOException e) {
            // The default image stays.
        }
    }

    @Override
    public void onImageLoaded(int id, Uri imageUri, Drawable image) {
        WeakReference<ImageView> ref = mLoading.get(id);
        if (ref != null) {
            mLoading.remove(id);
            ImageView imageView = ref.get();
            // The URI check skips a view that was rebound to another column while this image
            // loaded.
            if (imageView != null && imageUri.equals(imageView.getTag(R.id.ic__uri))) {
                imageView.setImageDrawable(image);
            }
        }
    }

    /** Stops the pending image loads and the cache's calls back. */
    public void release() {
        mCache.unregisterOnImageLoadListener(this);
        // Cancels each load that is still pending, by its id.
        for (int i = 0; i < mLoading.size(); i++) {
            mCache.cancel(mLoading.keyAt(i));
        }
        mLoading.clear();
    }
}
