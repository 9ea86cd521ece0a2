/*
 * Binds a list of AccountInfo users to rows that show an avatar, a nickname, a formatted enjoy
 * count and an enjoy icon, loading avatars through the application's shared ImageCache. getView
 * asks the cache for each avatar under a fresh load id. On a miss it shows a placeholder and
 * records the ImageView under that id, and the cache's later onImageLoaded callback draws the
 * image only if the view still carries the same URI tag. The adapter registers with the cache on
 * construction and unregisters in onDestroy, which finalize also calls.
 */
package com.iflytek.ui.viewentity;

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

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.helper.CountFormatter;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.PicUrlChecker;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class EnjoyUserAdapter
        extends BaseAdapter
        implements ImageCache.OnImageLoadListener {
    /**
     * Maps a pending load id to a WeakReference of the ImageView waiting for it. An entry is
     * removed when its load completes, when its view has been collected, or when getView cancels a
     * recycled view's old load.
     */
    private final SparseArray mImageViewsToLoad = new SparseArray();
    List mUserList;
    private Context mContext;
    private ImageCache mCache;
    EnjoyUserAdapter$ClickUserListener mListener;
    EnjoyUserAdapter$OnClickEnjoyListener mOnClickEnjoyListener;
    private boolean mIsMe = false;
    private LayoutInflater mInflater;

    /**
     * The list must hold AccountInfo objects, since getView casts each element. isMe picks the
     * filled enjoy icon for every row. onImageLoaded callbacks can arrive from this registration
     * until onDestroy unregisters.
     */
    public EnjoyUserAdapter(Context context, List list, boolean isMe, EnjoyUserAdapter$ClickUserListener listener) {
        this.mContext = context;
        this.mUserList = list;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(context);
        this.mCache = MyApplication.getInstance().getImageCache();
        this.mCache.registerOnImageLoadListener(this);
        this.mIsMe = isMe;
    }

    protected void finalize()
            throws Throwable {
        onDestroy();
        super.finalize();
    }

    public int getCount() {
        if (mUserList == null) {
            return 0;
        }
        return mUserList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the AccountInfo, so callers who want the user
     * must read mUserList.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView is inflated and gets a new holder stored as its tag; a recycled view
     * reuses the holder from its tag.
     */
    public View getView(int position, View v, ViewGroup parent) {
        EnjoyUserAdapter$ViewHolder holder;
        if (v == null) {
            v = this.mInflater.inflate(R.layout.user_list_like_me, null);
            holder = new EnjoyUserAdapter$ViewHolder();
            holder.mUserImage = ((ImageView) v.findViewById(R.id.image_like_me));
            holder.mEnjoyCount = ((TextView) v.findViewById(R.id.user_item_enjoy_count));
            holder.mUserName = ((TextView) v.findViewById(R.id.name_like_me));
            holder.mEnjoyImage = ((ImageView) v.findViewById(R.id.user_item_enjoy_image));
            v.setTag(holder);
        } else {
            holder = (EnjoyUserAdapter$ViewHolder) v.getTag();
        }

        AccountInfo info = (AccountInfo) mUserList.get(position);
        String imageUrl = ImageUrlHelper.getFullUrl(this.mContext, info.mHeadPicUrl);
        // An invalid URL shows the placeholder and clears the URI tag, so a late callback for an
        // earlier load on this view cannot match the tag and overwrite the placeholder.
        if (!PicUrlChecker.isValidUrl(imageUrl)) {
            holder.mUserImage.setImageResource(R.drawable.auther_img);
            holder.mUserImage.setTag(R.id.ic__uri, null);
        } else {
            // cancel the pending load of a recycled view
            Integer oldimageid = (Integer) holder.mUserImage.getTag(R.id.ic__load_id);
            if (oldimageid != null) {
                this.mCache.cancel(oldimageid.intValue());
                this.mImageViewsToLoad.remove(oldimageid.intValue());
            }
            Uri uri = Uri.parse(imageUrl);
            // Each bind gets a new id, so this load's callback can be told apart from a load of
            // the same URL on another row.
            int imageId = IdGenerator.getInstance().nextId();
            holder.mUserImage.setTag(R.id.ic__load_id, Integer.valueOf(imageId));
            holder.mUserImage.setTag(R.id.ic__uri, uri);
            Drawable drawable = null;
            try {
                // Requests a 60x60 image. A non-null result is a cache hit and is drawn at once,
                // while an IOException is printed and handled like a miss.
                drawable = this.mCache.loadImage(imageId, uri, 60, 60);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (drawable != null) {
                holder.mUserImage.setImageDrawable(drawable);
            } else {
                holder.mUserImage.setImageResource(R.drawable.auther_img);
                // On a miss the placeholder stays until onImageLoaded finds this id. The
                // WeakReference lets a discarded view be collected even while its entry is in the
                // map.
                this.mImageViewsToLoad.put(imageId, new WeakReference(holder.mUserImage));
            }
        }
        holder.mEnjoyCount.setText(CountFormatter.format(info.mEnjoyCount));
        // The icon depends only on mIsMe and not on the user, so every row shows the same one.
        if (mIsMe) {
            holder.mEnjoyImage.setImageResource(R.drawable.like_true);
        } else {
            holder.mEnjoyImage.setImageResource(R.drawable.like_false);
        }
        ImageView imageView = holder.mEnjoyImage;
        // Listeners are rebound on every bind because recycled views would otherwise keep the old
        // position.
        // The heart tells the OnClickEnjoyListener, if one is set.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickEnjoyListener != null) {
                    mOnClickEnjoyListener.onClickEnjoy(position);
                }
            }
        });
        holder.mUserName.setText(info.formatNickName());
        // The row tells the ClickUserListener, if one is set.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickUser(position);
                }
            }
        });
        return v;
    }

    public void onDestroy() {
        this.mCache.unregisterOnImageLoadListener(this);
    }

    /**
     * Example: a row bound under id 7 is recycled and rebound, so getView cancels id 7 and removes
     * its entry. A late callback for id 7 then finds no entry and does nothing.
     */
    public void onImageLoaded(int imageId, Uri uri, Drawable drawable) {
        WeakReference ref = (WeakReference) this.mImageViewsToLoad.get(imageId);
        if (ref != null) {
            ImageView uView = (ImageView) ref.get();
            if (uView == null) {
                this.mImageViewsToLoad.remove(imageId);
                return;
            }
            // The URI check stops a view that was rebound to another image during this load from
            // showing the stale one. The entry is removed either way.
            if (uri.equals(uView.getTag(R.id.ic__uri))) {
                uView.setImageDrawable(drawable);
            }
            this.mImageViewsToLoad.remove(imageId);
        }
    }

    public void setOnClickEnjoyListener(EnjoyUserAdapter$OnClickEnjoyListener l) {
        this.mOnClickEnjoyListener = l;
    }
}
