/*
 * Backs a ListView of friend activity entries. Every row inflates one shared layout and shows the
 * section for the entry's kind: ring resource, suit, album, ask-ring, activity, or a fallback
 * card. Ring rows can expand a business panel, and the shared mDownloadState picks its content;
 * only the row at mOpenIndex is expanded, and the previously open row (mHasOpenIndex) collapses
 * with an animation. Images go through the app-wide image cache, and a miss is filled in later by
 * onImageLoaded if the view still wants that uri. The host drives playback and download feedback
 * through setPlayIndex, setPlayItem, setDownloadState and updateDownloadProgress, and it ends the
 * cache registration with onDestroy.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.HideViewAnimation;
import com.iflytek.control.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ShowViewAnimation;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.OnlinePlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.helper.DownloadProgressFormatter;
import com.iflytek.ui.helper.RingSetHelper;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.viewentity.adapter.AndroidVersionUtil;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.NumberFormatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.PicUrlChecker;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class MyFriendsDynamicdapter extends SupportPlayerViewAdapter implements ImageCache.OnImageLoadListener {
    public static final int ANIM_DURATION = 1500;
    /**
     * Raw list whose elements getView casts to FriendsDymInfo2; it may be null, and then getCount
     * reports 0 rows.
     */
    protected List mDymList;
    protected OnClickFriendDynamicItemListener mListener = null;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Passed unchanged into the cached OnRootViewListener and OnSetCRListener instances.
     */
    int mCategory = -1;
    /**
     * Last sizes reported by updateDownloadProgress, kept so showDownloadingLayout can redraw the
     * same progress when the open row is rebound.
     */
    protected int mCurSize = 0;
    protected int mTotalSize = 0;
    /**
     * Chooses the branch in showBLILayout; setPlayIndex resets it to 0 whenever the open row
     * changes.
     */
    protected int mDownloadState = 0;// 0正常显示，1下载中，2暂停下载，3下载已完成
    /**
     * Maps a cache load id to a WeakReference to the ImageView waiting for that image; entries
     * leave on onImageLoaded or when a head icon's earlier load is cancelled.
     */
    private final SparseArray mImageViewsToLoad = new SparseArray();
    protected ListView mListView;
    private ImageCache mCache;
    /**
     * Compared by identity with the player service's current item, so it must be the very object
     * handed to the player.
     */
    private PlayableItem mPlayItem;
    private String mSetType;
    /**
     * Row whose business panel is expanded, or -1 for none; set by setPlayIndex and setOpenIndex
     * and cleared by several click handlers.
     */
    private int mOpenIndex = -1;
    //收起
    private int mHasOpenIndex = -1;

    /**
     * Registering with the shared cache makes it call onImageLoaded here; onDestroy or
     * unregisterOnImageLoadListener undo the registration.
     */
    public MyFriendsDynamicdapter(Context context, List dymList, int category,
            OnClickFriendDynamicItemListener listener, ListView listView) {
        mContext = context;
        mDymList = dymList;
        mCategory = category;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mCache = MyApplication.getInstance().getImageCache();
        mCache.registerOnImageLoadListener(this);
    }

    /**
     * Holds the views looked up once by initViewHolder; getView stores it as the row view's tag
     * and reads it back for recycled rows.
     */
    public static final class ViewHolder {
        public View mOtherItemLayout;
        public View mSuitAndAlbumLayout;
        public ImageView mSuitAndAlbumImage;
        public TextView mSuitAndAlbumName;
        public TextView mSuitAndAlbumDesc;
        public View mAskRingLayout;
        public TextView mAskRingDesc;
        public TextView mAskRingAnswerCount;
        public TextView mRewardCount;
        public View mDuJiaLayout;
        public View mGoToDuJiaDetailLayout;
        public ImageView mDuJiaIcon;
        public TextView mDuJiaName;
        public TextView mDuJiaDesc;
        public ImageView mAuthorIconIv;
        public TextView mAuthorNameTv;
        public View mContentLayout;
        public MultiLineTextView mRingTitleTv;
        public PlayButton mPlayIv;
        public TextView mCreateTimeTv;
        public TextView mDurationTv;
        public TextView mSingerName;
        public TextView mUserDoingTip;

        public View mBusinessLayout;
        public View mBusinessLayoutPart;
        public TextView mColorRingTv;
        public View mPhoneRingTv;
        public View mShareTv;
        public View mShowMorelayout;

        public LinearLayout mMenuLayout;
        public RelativeLayout mDownloadLayout;
        public ProgressBar mProgressBar;
        public ImageView mControlDownloadBtn;
        public RelativeLayout mDownloadProgressLayout;
        public TextView mProgressTv;
        public View mRoot;

        /**
         * Instances come from createViewHolder, which a subclass can override to return its own
         * holder type.
         */
        protected ViewHolder() {

        }
    }

    @Override
    public int getCount() {
        return mDymList != null ? mDymList.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns the position boxed as an Integer, not the entry; callers reach entries through
        // getDymList.
        return index;
    }

    @Override
    public long getItemId(int index) {
        // The id equals the position, so ids move with the data when the list is replaced.
        return index;
    }

    /**
     * A recycled convertView may have last shown a different kind, so each branch sets the
     * visibility of the sections it depends on before filling them.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            view = createDymItemView(parent);
            holder = initViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Assumes index is within mDymList and the element is a FriendsDymInfo2; any other element
        // type throws ClassCastException here.
        FriendsDymInfo2 info = (FriendsDymInfo2) mDymList.get(index);
        // The author header, time and action tip are filled for every kind before the
        // kind-specific section.
        initAuthorInfo(holder, info, index);
        // Kinds are tested in this order, and any entry that matches none of the checks falls
        // through to the fallback card in the final branch.
        if (info.isRingRes()) {
            holder.mOtherItemLayout.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.VISIBLE);
            holder.mDuJiaLayout.setVisibility(View.GONE);
            holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
            holder.mAskRingLayout.setVisibility(View.GONE);
            // Only the row at mOpenIndex gets the expanded panel; other rows go through
            // hideBILLayout, which animates only the row recorded in mHasOpenIndex.
            if (index == mOpenIndex) {
                showBLILayout(holder, info, index);
            } else {
                hideBILLayout(holder, index);
            }
            initWorkContent(holder, info, index);
            initPlayArea(holder, info, index);

            // Handlers are rebound on each bind because they capture this bind's index and info.
            setOnClickListener(holder, view, index, info);
        } else if (info.isSuit()) {
            holder.mOtherItemLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
            holder.mAskRingLayout.setVisibility(View.GONE);
            holder.mDuJiaLayout.setVisibility(View.GONE);
            holder.mBusinessLayout.setVisibility(View.GONE);
            holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
            // With a null mSuit, the image and texts keep whatever the recycled view last showed,
            // and a click still reports a null suit.
            if (info.mSuit != null) {
                loadImage(holder.mSuitAndAlbumImage, info.mSuit.mSmallImageUrl, R.drawable.dym_dujia_default_image);
                holder.mSuitAndAlbumName.setText(info.mSuit.mSuitName);
                holder.mSuitAndAlbumDesc.setText(info.mSuit.mSuitContent);
            }
            // Reports CATEGORY_SUIT together with the entry's report id for this position.
            holder.mSuitAndAlbumLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSuitViewClick(v, FriendsDymInfo2.CATEGORY_SUIT, info.mSuit, index,
                                info.getReportId(index));
                    }
                }
            });
        } else if (info.isAlbum()) {
            holder.mOtherItemLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
            holder.mAskRingLayout.setVisibility(View.GONE);
            holder.mDuJiaLayout.setVisibility(View.GONE);
            holder.mBusinessLayout.setVisibility(View.GONE);
            holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
            if (info.mAlbum != null) {
                loadImage(holder.mSuitAndAlbumImage, info.mAlbum.mSmallImgUrl, R.drawable.dym_dujia_default_image);
                holder.mSuitAndAlbumName.setText(info.mAlbum.mAlbumName);
                holder.mSuitAndAlbumDesc.setText(info.mAlbum.mAlbumDesc);
            }
            // Same path as the suit row, but reports CATEGORY_ALBUM and the album object.
            holder.mSuitAndAlbumLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSuitViewClick(v, FriendsDymInfo2.CATEGORY_ALBUM, info.mAlbum, index,
                                info.getReportId(index));
                    }
                }
            });
        } else if (info.isAskRing()) {
            holder.mOtherItemLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
            holder.mAskRingLayout.setVisibility(View.VISIBLE);
            holder.mDuJiaLayout.setVisibility(View.GONE);
            holder.mBusinessLayout.setVisibility(View.GONE);
            holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
            if (info.mAskRingItem != null) {
                holder.mAskRingDesc.setText(info.mAskRingItem.mDesc);
                // Appends the Chinese word for replies to the raw answer count.
                holder.mAskRingAnswerCount.setText(info.mAskRingItem.mAnswerCount + "条答复");
                // Rewards are parsed with a default of 0, so "abc" displays 0 and "05" displays 5.
                String rewardCount = String.valueOf(NumberFormatUtil.parseInt(info.mAskRingItem.mRewards, 0));
                holder.mRewardCount.setText(rewardCount);
            }
            holder.mAskRingLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemAskRingClick(v, info.mAskRingItem, index, info.getReportId(index));
                    }
                }
            });
        } else if (info.isActivity()) {
            holder.mOtherItemLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            // Activities reuse the suit/album section with the activity image, name and
            // description.
            holder.mSuitAndAlbumLayout.setVisibility(View.VISIBLE);
            holder.mAskRingLayout.setVisibility(View.GONE);
            holder.mDuJiaLayout.setVisibility(View.GONE);
            holder.mBusinessLayout.setVisibility(View.GONE);
            holder.mGoToDuJiaDetailLayout.setVisibility(View.GONE);
            if (info.mActInfo != null) {
                loadImage(holder.mSuitAndAlbumImage, info.mActInfo.mImgUrl, R.drawable.dym_dujia_default_image);
                holder.mSuitAndAlbumName.setText(info.mActInfo.mActName);
                holder.mSuitAndAlbumDesc.setText(info.mActInfo.mDesc);
            }
            holder.mSuitAndAlbumLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemActivityClick(v, info.mActInfo, index, info.getReportId(index));
                    }
                }
            });
        } else {
            // Fallback card for any entry that is none of the checked kinds.
            holder.mOtherItemLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mSuitAndAlbumLayout.setVisibility(View.GONE);
            holder.mAskRingLayout.setVisibility(View.GONE);
            holder.mDuJiaLayout.setVisibility(View.VISIBLE);
            holder.mBusinessLayout.setVisibility(View.GONE);
            holder.mGoToDuJiaDetailLayout.setVisibility(View.VISIBLE);
            holder.mDuJiaLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Hands over the whole entry and its mRemark; the last argument is always
                        // null here.
                        mListener.onItemDuJiaClick(v, info, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2, info.mRemark, null);
                    }
                }
            });
            holder.mDuJiaName.setText(info.getTitle());
            holder.mDuJiaDesc.setText(info.getDescription());
            // A missing mExcInfo yields a null url, and loadImage then shows the default drawable.
            final String headImgUrl = info.mExcInfo != null ? info.mExcInfo.mHeadImgUrl : null;
            loadImage(holder.mDuJiaIcon, headImgUrl, R.drawable.dym_dujia_default_image);
        }

        return view;
    }

    /**
     * Only the head icon cancels its earlier cache request when its view is reused; loadImage
     * relies on the uri tag check in onImageLoaded alone.
     */
    protected void initAuthorInfo(ViewHolder holder, FriendsDymInfo2 info, final int index) {
        if (info != null) {
            String headPicUrl = info.mAccount != null ? info.mAccount.mHeadPicUrl : null;
            if (!PicUrlChecker.isValidUrl(headPicUrl)) {
                // Clearing the uri tag makes onImageLoaded's equals check fail for any pending
                // load still aimed at this view, so a late image cannot replace the placeholder.
                holder.mAuthorIconIv.setTag(R.id.ic__uri, null);
                holder.mAuthorIconIv.setImageResource(R.drawable.auther_img);
            } else {
                // A reused row view may still carry the load id of an earlier request; cancelling
                // it and dropping its map entry keeps that earlier image out.
                Integer loadId0 = (Integer) holder.mAuthorIconIv.getTag(R.id.ic__load_id);
                if (loadId0 != null) {
                    mCache.cancel(loadId0);
                    mImageViewsToLoad.remove(loadId0);
                }

                Uri headPicUri = Uri.parse(ImageUrlHelper.buildUrl(mContext, headPicUrl));

                int loadId = IdGenerator.getInstance().nextHeadLoadId();

                // Both tags are set before the cache is asked, so onImageLoaded can later compare
                // against this uri.
                holder.mAuthorIconIv.setTag(R.id.ic__load_id, loadId);
                holder.mAuthorIconIv.setTag(R.id.ic__uri, headPicUri);
                Drawable icon = null;
                try {
                    // Requests a 60x60 image; an IOException is printed and handled like a cache
                    // miss.
                    icon = mCache.loadImage(loadId, headPicUri, 60, 60);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    holder.mAuthorIconIv.setImageDrawable(icon);
                } else {
                    holder.mAuthorIconIv.setImageResource(R.drawable.auther_img);
                    // The weak reference lets a discarded row view be collected even while its
                    // load is pending.
                    mImageViewsToLoad.put(loadId, new WeakReference<ImageView>(holder.mAuthorIconIv));
                }
            }

            // A null account leaves the name text empty, since TextView shows null as empty text.
            String nickName = info.mAccount != null ? info.mAccount.formatNickName() : null;
            holder.mAuthorNameTv.setText(nickName);
            // Tapping the name reports the same author event as tapping the head icon.
            holder.mAuthorNameTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener
                                .onItemAuthorHeadViewClick(v, info.mAccount, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                    }
                }
            });

            holder.mCreateTimeTv.setText(BaseViewEntity.getFormatTime(info.mCreatedTime));

            holder.mUserDoingTip.setText(info.mDesc);
        }

    }

    public void initWorkContent(ViewHolder holder, FriendsDymInfo2 info, int index) {
        if (info != null) {
            holder.mSingerName.setText(formatSinger(info.getAuthorName(), info.getRingDesc()));
            holder.mRingTitleTv.setTag(R.id.ring_type_tag_id, initRingIconType(info));
            // The icon type is computed twice, once stored in the ring_type_tag_id tag and once
            // passed to setTitle, from the same entry.
            holder.mRingTitleTv.setTitle(info.getTitle(), initRingIconType(info));
            holder.mDurationTv.setText(info.getDuration());
        }
    }

    /**
     * Progress shows only when this row is mPlayIndex and the service's current item is the same
     * object as mPlayItem; a loading spinner shows for PREPARE or OPENING, and any other state
     * shows the start icon.
     */
    protected void initPlayArea(ViewHolder holder, FriendsDymInfo2 info, int index) {
        boolean isPlay = false;
        boolean isLoading = false;
        if (mPlayIndex == index && mPlayItem != null) {
            Context context = mContext;
            PlayerService playService = MyApplication.getInstance().getPlayerService();

            if (playService != null) {
                PlayState playState = playService.getPlayState();
                PlayableItem playItem = playService.getCurrentItem();
                isPlay = (playState == PlayState.PLAYING && playItem == mPlayItem);
                if ((playState == PlayState.PREPARE || playState == PlayState.OPENING) && playItem == mPlayItem) {
                    isLoading = true;
                }
                // Online items never show the loading state here; while not playing they fall
                // through to the start icon.
                if (playService.getCurrentItem() instanceof OnlinePlayableItem) {
                    isLoading = false;
                }
            }
        }

        if (isPlay) {
            // Reads the service again; isPlay can only be true if the service was non-null just
            // above.
            int progress = MyApplication.getInstance().getPlayerService().getPlayProgress();
            holder.mPlayIv.setPlayProgress(progress);
        } else if (isLoading) {
            holder.mPlayIv.showLoading();
        } else {
            holder.mPlayIv.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
        // The pause background is reset on every bind whatever state was chosen.
        holder.mPlayIv.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
    }

    protected View createDymItemView(ViewGroup parent) {
        View view = null;
        // attachToRoot is false because the ListView attaches returned row views itself.
        view = mInflater.inflate(R.layout.friend_dym_list_item, parent, false);
        return view;
    }

    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * mOtherItemLayout is bound to content_layout, while mContentLayout is bound to
     * ringitem_content_layout, the ring-only section.
     */
    protected ViewHolder initViewHolder(View view) {
        ViewHolder holder = createViewHolder();
        holder.mOtherItemLayout = view.findViewById(R.id.content_layout);
        holder.mSuitAndAlbumLayout = view.findViewById(R.id.suit_album_info_layout);
        holder.mSuitAndAlbumImage = (ImageView) view.findViewById(R.id.suit_album_icon);
        holder.mSuitAndAlbumName = (TextView) view.findViewById(R.id.suit_album_name);
        holder.mSuitAndAlbumDesc = (TextView) view.findViewById(R.id.suit_album_desc);
        holder.mAskRingLayout = view.findViewById(R.id.askring_info_layout);
        holder.mAskRingDesc = (TextView) view.findViewById(R.id.askring_desc);
        holder.mAskRingAnswerCount = (TextView) view.findViewById(R.id.askring_answer_count);
        holder.mRewardCount = (TextView) view.findViewById(R.id.askring_reward_count);
        holder.mDuJiaLayout = view.findViewById(R.id.dujia_info_layout);
        holder.mGoToDuJiaDetailLayout = view.findViewById(R.id.goto_dujia_detail);
        holder.mDuJiaIcon = (ImageView) view.findViewById(R.id.dujia_icon);
        holder.mDuJiaName = (TextView) view.findViewById(R.id.dujia_name);
        holder.mDuJiaDesc = (TextView) view.findViewById(R.id.dujia_desc);

        holder.mAuthorIconIv = (ImageView) view.findViewById(R.id.ringitem_author_img);
        holder.mAuthorNameTv = (TextView) view.findViewById(R.id.ringitem_author);
        holder.mUserDoingTip = (TextView) view.findViewById(R.id.ringitem_user_action_tip);

        holder.mContentLayout = view.findViewById(R.id.ringitem_content_layout);
        holder.mPlayIv = (PlayButton) view.findViewById(R.id.ringitem_play_btn);
        holder.mRingTitleTv = (MultiLineTextView) view.findViewById(R.id.ringitem_ring_title);
        holder.mCreateTimeTv = (TextView) view.findViewById(R.id.ringitem_creat_time);
        holder.mDurationTv = (TextView) view.findViewById(R.id.ringitem_duration);
        holder.mSingerName = (TextView) view.findViewById(R.id.ringitem_singer);
        holder.mBusinessLayout = view.findViewById(R.id.set_mine);

        holder.mBusinessLayoutPart = view.findViewById(R.id.set_mine_part);
        holder.mColorRingTv = (TextView) view.findViewById(R.id.work_set_colorring);
        holder.mPhoneRingTv = view.findViewById(R.id.work_set_phone_ring);
        holder.mShareTv = view.findViewById(R.id.work_share);
        holder.mShowMorelayout = view.findViewById(R.id.work_show_more);

        holder.mMenuLayout = (LinearLayout) view.findViewById(R.id.work_menu_layout);
        holder.mDownloadLayout = (RelativeLayout) view.findViewById(R.id.work_download_layout);
        holder.mProgressBar = (ProgressBar) view.findViewById(R.id.work_download_progressdlg_pb);
        holder.mControlDownloadBtn = (ImageView) view.findViewById(R.id.work_download_control);
        holder.mDownloadProgressLayout = (RelativeLayout) view.findViewById(R.id.work_downloadprogress_layout);
        holder.mProgressTv = (TextView) view.findViewById(R.id.work_download_progress_text);
        return holder;
    }

    /**
     * Runs for ring rows only. The root listener and the colour-ring listener are cached in view
     * tags and updated through setInfo on reuse instead of being rebuilt.
     */
    private void setOnClickListener(final ViewHolder holder, final View view, final int index,
            final FriendsDymInfo2 info) {
        if (holder.mRoot != null) {
            OnRootViewListener rootListener = (OnRootViewListener) holder.mRoot
                    .getTag(R.id.adapter_clike_listener_tag);
            if (rootListener == null) {
                rootListener = new OnRootViewListener(this, info, mCategory, index);
                holder.mRoot.setTag(R.id.adapter_clike_listener_tag, rootListener);
            } else {
                rootListener.setInfo(this, info, mCategory, index);
            }
            holder.mRoot.setOnClickListener(rootListener);
        }

        holder.mAuthorIconIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemAuthorHeadViewClick(v, info.mAccount, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                }
            }

        });
        holder.mCreateTimeTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Clears the open row when it is this one, without notifyDataSetChanged, so
                    // the panel is drawn collapsed at the next rebind.
                    if (mOpenIndex == index) {
                        mOpenIndex = -1;
                    }
                    mListener.onItemClick(v, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                }
            }

        });
        // 播放
        holder.mPlayIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Same open-row clearing as the time tap, then the play request goes to the
                    // listener with the entry.
                    if (mOpenIndex == index) {
                        mOpenIndex = -1;
                    }
                    mListener.onItemPlayBtnClick(v, index, info);
                }
            }

        });
        holder.mDurationTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mOpenIndex == index) {
                        mOpenIndex = -1;
                    }

                    mListener.onItemClick(v, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                }
            }

        });
        // Unlike the time and duration taps, this leaves mOpenIndex unchanged.
        holder.mContentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                }
            }

        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // While any row is expanded, taps on the row background are ignored rather
                    // than forwarded.
                    if (mOpenIndex == -1) {
                        mListener.onItemClick(v, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                    }
                }
            }

        });

        holder.mBusinessLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded panel collapses it through a full refresh; mHasOpenIndex is
                // not updated, so the row hides without the collapse animation unless it was
                // already recorded there.
                mOpenIndex = -1;
                notifyDataSetChanged();

            }
        });
        // 设为彩铃
        if (isShowCRLayout(info)) {
            // The colour-ring button is shown only when isShowCRLayout allows it for the current
            // operator.
            OnSetCRListener crLister = (OnSetCRListener) holder.mColorRingTv
                    .getTag(R.id.adapter_clike_listener_tag);
            if (crLister == null) {
                crLister = new OnSetCRListener(this, info, mCategory, index);
                holder.mColorRingTv.setTag(R.id.adapter_clike_listener_tag, crLister);
            } else {
                crLister.setInfo(this, info, mCategory, index);
            }
            holder.mColorRingTv.setVisibility(View.VISIBLE);
            holder.mColorRingTv.setOnClickListener(crLister);
        } else {
            holder.mColorRingTv.setVisibility(View.GONE);
        }
        // 设为手机铃声
        holder.mPhoneRingTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the phone ring directly rather than through mListener, then calls the
                // recordClickSetMy hook.
                VASetPhoneRingOAuth aSetPhoneRing = new VASetPhoneRingOAuth();
                WorkSetPhoneRingHelper.doSetRing(aSetPhoneRing, mContext, info.getRingId(), info.getRingResID(index), Setting.SetType.Phone);
                recordClickSetMy();
            }
        });
        // 分享
        holder.mShareTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share goes straight to WorkShareHelper with the ring id and the resource id for
                // this position.
                VAShareRingOAuth aShareRing = new VAShareRingOAuth();
                WorkShareHelper.doShare(aShareRing, mContext, info.getRingId(), info.getRingResID(index));

            }
        });
        // 显示更多
        holder.mShowMorelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, index, VARule.TRANSACTION_QUERY_FRIEND_DYM2);
                }

            }
        });
        // 下载控制按钮的点击事件
        holder.mControlDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the current mDownloadState so the listener can tell pausing from
                    // resuming.
                    mListener.onDownloadControlClick(v, mDownloadState);
                }
            }
        });
    }

    /**
     * The cool-ring check wins: an entry that is cool ring and can also be set as colour ring
     * yields 1, a colour-ring-only entry yields 2, and any other entry yields 0.
     */
    private int initRingIconType(FriendsDymInfo2 entity) {
        int result = 0;
        // 优先判断是否是酷音乐的音律
        if (entity.isCoolRingRes()) {
            result = 1;
        } else if (isShowCRLayout(entity)) {
            result = 2;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Examples: ("Ann", "live") gives "Ann · live", (null, "live") gives " · live", and ("Ann",
     * "") gives "Ann".
     */
    private String formatSinger(String authorName, String desc) {
        String result;
        if (StringUtils.isEmpty(authorName)) {
            authorName = "";
        }
        if (StringUtils.isEmpty(desc)) {
            result = authorName;
        } else {
            result = String.format("%1$s · %2$s", authorName, desc);
        }
        return result;
    }

    private void loadImage(ImageView view, String url, int resId) {

        if (!StringUtils.isEmpty(url) && url.startsWith("http://")) {
            Uri imageUri = Uri.parse(ImageUrlHelper.buildUrl(mContext, url));
            // Uses the general image id sequence, separate from the head-icon ids used in
            // initAuthorInfo.
            int loadId = IdGenerator.getInstance().nextImageLoadId();

            view.setTag(R.id.ic__load_id, loadId);
            view.setTag(R.id.ic__uri, imageUri);
            Drawable icon = null;
            try {
                icon = mCache.loadImage(loadId, imageUri, 60, 60);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (icon != null) {
                view.setImageDrawable(icon);
            } else {
                view.setImageResource(resId);
                mImageViewsToLoad.put(loadId, new WeakReference<ImageView>(view));
            }
        } else {
            view.setTag(R.id.ic__uri, null);
            view.setImageResource(resId);
        }
    }

    /**
     * Acts only when a row is open. The sizes are cached first so a later rebind keeps them, then
     * the visible row's views are updated directly without a full refresh; if that row is off
     * screen the update just stops.
     */
    @Override
    public void updateDownloadProgress(int curSize, int totalSize) {
        if (mOpenIndex >= 0) {
            mTotalSize = totalSize;
            mCurSize = curSize;
            View itemView = getChildView(mOpenIndex, mListView);
            if (itemView == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) itemView.getTag();
            if (holder == null) {
                return;
            }
            holder.mProgressTv.setText(DownloadProgressFormatter.format(curSize, totalSize));
            holder.mProgressBar.setMax(totalSize);
            holder.mProgressBar.setProgress(curSize);
        }

    }

    /**
     * Converts an adapter position to a child index: with first visible position 10 and one
     * header, position 12 maps to child 12 - (10 - 1) = 3. getChildAt returns null when the row is
     * not on screen.
     */
    protected View getChildView(int index, ListView listView) {
        return listView.getChildAt(index - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount()));
    }

    /**
     * Unregisters from the cache when the garbage collector finalizes the adapter, at a time the
     * program does not control.
     */
    @Override
    protected void finalize() throws Throwable {
        onDestroy();
        super.finalize();
    }

    /**
     * On API 14 and above the panel slides in with ShowViewAnimation; on older ones its bottom
     * margin is reset to 0, which assumes LinearLayout parameters.
     */
    protected void showSelectLayout(final ViewHolder holder, final FriendsDymInfo2 info, final int index) {
        if (AndroidVersionUtil.getSdkVersion() >= 14) {
            ShowViewAnimation animation = new ShowViewAnimation(holder.mBusinessLayout);
            holder.mBusinessLayout.startAnimation(animation);
        } else {
            ((LinearLayout.LayoutParams) holder.mBusinessLayout.getLayoutParams()).bottomMargin = 0;
        }

        holder.mBusinessLayout.setVisibility(View.VISIBLE);

        holder.mMenuLayout.setVisibility(View.VISIBLE);
        holder.mDownloadLayout.setVisibility(View.GONE);

        // The ring-set tip is shown only while RingSetHelper reports it has not been shown yet,
        // anchored on the colour-ring and share buttons.
        if (index == mOpenIndex && !RingSetHelper.isTipShown(mContext)) {
            if (info != null) {
                RingSetHelper.showTip(mContext, holder.mColorRingTv, holder.mColorRingTv, holder.mShareTv,
                        holder.mShareTv, info.isCoolRingRes(), isShowCRLayout(info));
            }
        }
    }

    /**
     * Empty hook run after a phone ring is set; subclasses can override it.
     */
    protected void recordClickSetMy() {
    }

    /**
     * Download area without the progress block, used for state 3.
     */
    private void showDownloadCompleteLayout(final ViewHolder holder, final FriendsDymInfo2 info, final int index) {

        holder.mBusinessLayout.setVisibility(View.VISIBLE);

        holder.mMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws from the cached mCurSize and mTotalSize so a rebind shows the last reported
     * progress.
     */
    private void showDownloadingLayout(final ViewHolder holder, final FriendsDymInfo2 info, final int index) {
        holder.mBusinessLayout.setVisibility(View.VISIBLE);

        holder.mMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
        holder.mProgressTv.setText(DownloadProgressFormatter.format(mCurSize, mTotalSize));
        holder.mProgressBar.setMax(mTotalSize);
        holder.mProgressBar.setProgress(mCurSize);
        if (mDownloadState == 1) {
            holder.mControlDownloadBtn.setImageResource(R.drawable.btn_download_control_pause);
        }
    }

    /**
     * The progress bar and text are not refreshed here; they keep what this view last displayed.
     */
    private void showPauseDownloadLayout(final ViewHolder holder, final FriendsDymInfo2 info, final int index) {
        holder.mBusinessLayout.setVisibility(View.VISIBLE);

        holder.mMenuLayout.setVisibility(View.GONE);
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
        holder.mControlDownloadBtn.setImageResource(R.drawable.btn_download_control_start);
    }

    /**
     * Any state outside 0 to 3 leaves the panel as the recycled view had it.
     */
    private void showBLILayout(final ViewHolder holder, final FriendsDymInfo2 info, final int index) {
        switch (mDownloadState) {
            case 0:
                // 刚显示编辑部分或者状态正常都走的逻辑
                showSelectLayout(holder, info, index);
                break;
            case 1:
                showDownloadingLayout(holder, info, index);
                break;
            case 2:
                showPauseDownloadLayout(holder, info, index);
                break;
            case 3:
                showDownloadCompleteLayout(holder, info, index);
                break;
            default:
                break;
        }
    }

    /**
     * Without config info or a login the operator is taken as 0 before asking the entry.
     */
    private boolean isShowCRLayout(FriendsDymInfo2 info) {
        ConfigInfo cInfo = AppConfigHolder.getInstance().getConfigInfo();
        int operator = cInfo != null && cInfo.isLogin() ? cInfo.getOperator() : 0;
        return info != null && info.isCanSetColorRing(operator);
    }

    /**
     * Must run when the adapter is discarded; until then the shared cache keeps delivering
     * callbacks here.
     */
    public void onDestroy() {
        mCache.unregisterOnImageLoadListener(this);
    }

    /**
     * Ids from loads this adapter did not start are not in the map and are ignored. A collected
     * view only drops its entry; a live view takes the image only if its uri tag still equals the
     * loaded uri, so a recycled view that moved on is left alone.
     */
    @Override
    public void onImageLoaded(int loadId, Uri imageUri, Drawable icon) {
        WeakReference<ImageView> ivToLoadRef = ((WeakReference<ImageView>) mImageViewsToLoad.get(loadId));
        if (ivToLoadRef != null) {
            ImageView ivToLoad = ivToLoadRef.get();

            if (ivToLoad == null) {
                mImageViewsToLoad.remove(loadId);
                return;
            }

            if (imageUri.equals(ivToLoad.getTag(R.id.ic__uri))) {
                ivToLoad.setImageDrawable(icon);
            }
            mImageViewsToLoad.remove(loadId);
        }
    }

    /**
     * Same effect as onDestroy.
     */
    public void unregisterOnImageLoadListener() {
        mCache.unregisterOnImageLoadListener(this);
    }

    /**
     * Returns the entry's mDesc as is, or null for a null entry.
     */
    public CharSequence formatSysNote(FriendsDymInfo2 entity, OnClickListener listener, View v) {
        if (entity == null) {
            return null;
        }
        CharSequence desc = entity.mDesc;
        return desc;
    }

    /**
     * Refreshes even when given the same list instance, so in-place edits show; the open and play
     * indexes are kept.
     */
    public void replaceFriendList(List friendList) {
        if(friendList != mDymList){
            mDymList = friendList;
        }
        notifyDataSetChanged();
    }

    /**
     * Playing a row also opens it. For example, with row 3 open, playing row 5 records 3 in
     * mHasOpenIndex so it animates closed, opens 5, and resets the download state so the menu
     * shows.
     */
    @Override
    public void setPlayIndex(int playIndex) {
        mPlayIndex = playIndex;
        if(mOpenIndex != playIndex){
            //记录上一次打开的下标，把它收起来
            mHasOpenIndex = mOpenIndex;
            mOpenIndex = playIndex;
            mDownloadState = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the play index; the open panel and download state stay as they are.
     */
    public void setStopPlayIndex(int stopIndex) {
        mPlayIndex = stopIndex;
        notifyDataSetChanged();
    }

    @Override
    public void setDownloadState(int state) {
        // Refreshes only on a real change, so repeated reports of the same state cost no rebind.
        if(mDownloadState != state){
            mDownloadState = state;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDownloadState() {
        return mDownloadState;
    }

    public void setListener(OnClickFriendDynamicItemListener listener) {
        mListener = listener;
    }

    public void setSetType(String setType) {
        mSetType = setType;
    }

    public String getSetType() {
        return mSetType;
    }

    public int getOpenIndex() {
        return mOpenIndex;
    }

    /**
     * Like setPlayIndex, but it leaves the play index and download state unchanged.
     */
    public void setOpenIndex(int openIndex) {
        if (mOpenIndex != openIndex) {
            mHasOpenIndex = mOpenIndex;
            mOpenIndex = openIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * The collapse animation runs once for the row recorded in mHasOpenIndex, which is then
     * cleared so later binds simply hide the panel; below API 14 the panel is always hidden
     * directly.
     */
    private void hideBILLayout(ViewHolder holder, int index) {
        if (AndroidVersionUtil.getSdkVersion() >= 14) {
            if (index == mHasOpenIndex) {
                HideViewAnimation animation = new HideViewAnimation(holder.mBusinessLayout);
                holder.mBusinessLayout.startAnimation(animation);
                mHasOpenIndex = -1;
            } else {
                holder.mBusinessLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mBusinessLayout.setVisibility(View.GONE);
        }
    }

    public List getDymList() {
        return mDymList;
    }

    /**
     * Must be the same object given to the player service for initPlayArea's identity check to
     * match.
     */
    public void setPlayItem(PlayableItem playItem) {
        mPlayItem = playItem;
    }
}
