package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.OnlinePlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * Rows of a user's works (a ring manager list: type 0 made, 1 liked, 2 downloaded): title,
 * author, like count, play button and expand arrow; the open row's actions are like, share,
 * download and remove ("取消喜欢" on the liked list). The adapter plays a row's ring itself (and
 * shows it in the play notification) and opens rows itself; the listener hears the rest.
 */
public class RingWorkAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int[] CLICKABLE_IDS = {R.id.ring_play, R.id.ring_open, R.id.action_like,
            R.id.action_share, R.id.action_download, R.id.action_delete};
    private static final String[] CATEGORIES = {"make", "like", "download"};

    private final Context mContext;
    private List mList;
    private final boolean mCanRemove;
    private final boolean mCanLike;
    private final int mType;
    private final RingWorkListener mListener;
    private int mOpenPosition = -1;
    private int mPlayingPosition = -1;
    private PlayableItem mPlayingItem;
    private int mDownloadState;
    private int mDownloadSize;
    private int mDownloadTotal;

    /** The list view and the last flag are part of the callers' form. */
    public RingWorkAdapter(Context context, List list, ListView listView, boolean canRemove, boolean canLike,
            int type, boolean isMine, RingWorkListener listener) {
        mContext = context;
        mList = list;
        mCanRemove = canRemove;
        mCanLike = canLike;
        mType = type;
        mListener = listener;
    }

    public void setData(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.color_ring_item, parent, false);
            view.setOnClickListener(this);
            for (int id : CLICKABLE_IDS) {
                view.findViewById(id).setOnClickListener(this);
            }
            for (int id : new int[] {R.id.action_comment, R.id.action_set_cr, R.id.action_free}) {
                view.findViewById(id).setVisibility(View.GONE);
            }
        }
        FriendsDymInfo info = (FriendsDymInfo) getItem(position);
        view.setTag(position);
        for (int id : CLICKABLE_IDS) {
            view.findViewById(id).setTag(position);
        }
        ((TextView) view.findViewById(R.id.ring_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.ring_singer)).setText(info.mWorkAuthor);
        ((TextView) view.findViewById(R.id.ring_like_count)).setText(String.valueOf(info.getLikeCount()));
        ((ImageView) view.findViewById(R.id.ring_play)).setImageResource(isPlaying(position)
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean open = position == mOpenPosition;
        view.findViewById(R.id.ring_actions).setVisibility(open ? View.VISIBLE : View.GONE);
        TextView like = (TextView) view.findViewById(R.id.action_like);
        like.setText(info.isLike() ? R.string.ring_action_unlike : R.string.ring_action_like);
        like.setVisibility(mCanLike ? View.VISIBLE : View.GONE);
        TextView remove = (TextView) view.findViewById(R.id.action_delete);
        remove.setText(mType == 1 ? R.string.ring_action_unlike : R.string.ring_action_delete);
        remove.setVisibility(mCanRemove ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ring_download_bar).setVisibility(open && mDownloadState != 0 ? View.VISIBLE : View.GONE);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.ring_download_progress);
        progress.setMax(mDownloadTotal > 0 ? mDownloadTotal : 100);
        progress.setProgress(mDownloadSize);
        return view;
    }

    private boolean isPlaying(int position) {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        return position == mPlayingPosition && player != null && mPlayingItem != null
                && player.getCurrentItem() == mPlayingItem && player.getPlayState() != null;
    }

    @Override
    public void onClick(View v) {
        int idx = (Integer) v.getTag();
        FriendsDymInfo info = (FriendsDymInfo) getItem(idx);
        int id = v.getId();
        if (id == R.id.ring_open) {
            setOpenPosition(mOpenPosition == idx ? -1 : idx);
            mListener.onOpenPosChanged(this);
        } else if (id == R.id.action_like) {
            if (mListener.hasLogined()) {
                mListener.onClickEnjoy(info);
            }
        } else if (id == R.id.action_share) {
            mListener.onClickShare(info);
        } else if (id == R.id.action_download) {
            mListener.onDownLoadClick(info);
        } else if (id == R.id.action_delete) {
            mListener.onClickRemove(idx, info);
        } else {
            PlayableItem playing = playOrStop(isPlaying(idx), info.getAACUrl(), info.getAudioUrl(),
                    new NotificationRingItem(CATEGORIES[mType], info.mWorkId, info.getTitle(), info.mWorkAuthor, info));
            mPlayingPosition = playing != null ? idx : -1;
            setPlayingItem(playing);
            if (playing != null) {
                mListener.onClickPlay(idx, info);
            }
        }
    }

    /**
     * Stops the row's ring when it plays (null); else plays it from its AAC URL, or its audio URL,
     * and shows it in the play notification. The item now playing; null when there is no URL.
     */
    static PlayableItem playOrStop(boolean playing, String aacUrl, String audioUrl, NotificationRingItem notiItem) {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        String url = StringUtils.isNotEmpty(aacUrl) ? aacUrl : audioUrl;
        if (player == null || playing || StringUtils.isEmpty(url)) {
            if (player != null && playing) {
                player.stopPlayer();
            }
            return null;
        }
        PlayableItem item = new OnlinePlayableItem(url);
        player.play(item);
        PlayNotificationManager.getInstance().showNotification(notiItem);
        return item;
    }

    public void setOpenPosition(int position) {
        mOpenPosition = position;
        notifyDataSetChanged();
    }

    public int getOpenPosition() {
        return mOpenPosition;
    }

    public void setPlayingPosition(int position) {
        mPlayingPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayingItem(PlayableItem item) {
        mPlayingItem = item;
        notifyDataSetChanged();
    }

    /** Forgets which row plays. */
    public void clearPlayState() {
        mPlayingPosition = -1;
        mPlayingItem = null;
        notifyDataSetChanged();
    }

    /** 0 no download, 1 downloading, 2 paused. */
    public void setDownloadState(int state) {
        mDownloadState = state;
        notifyDataSetChanged();
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadProgress(int size, int total) {
        mDownloadSize = size;
        mDownloadTotal = total;
        notifyDataSetChanged();
    }
}
