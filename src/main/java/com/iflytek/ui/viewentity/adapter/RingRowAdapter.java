package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * Base of the ring rows (R.layout.color_ring_item) of ColorRingAdapter and RingWorkAdapter: the
 * play button, the open row's action bar, and the open row's download progress (state 1
 * downloading, 2 paused). The clickable views and the row itself go to onClick, tagged with the
 * position; bindRow() fills the rest.
 */
public abstract class RingRowAdapter extends SimpleListAdapter<Object> implements View.OnClickListener {

    private final int[] mClickableIds;
    private int mOpenPosition = -1;
    private int mPlayingPosition = -1;
    private PlayableItem mPlayingItem;
    private int mDownloadState;
    private int mDownloadSize;
    private int mDownloadTotal;

    protected RingRowAdapter(Context context, List list, int[] clickableIds) {
        super(context, list);
        mClickableIds = clickableIds;
    }

    public void setData(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflate(null, R.layout.color_ring_item, parent);
            view.setOnClickListener(this);
            for (int id : mClickableIds) {
                view.findViewById(id).setOnClickListener(this);
            }
        }
        view.setTag(position);
        for (int id : mClickableIds) {
            view.findViewById(id).setTag(position);
        }
        ((ImageView) view.findViewById(R.id.ring_play)).setImageResource(isPlaying(position)
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean open = position == mOpenPosition;
        view.findViewById(R.id.ring_actions).setVisibility(open ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ring_download_bar).setVisibility(open && mDownloadState != 0 ? View.VISIBLE : View.GONE);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.ring_download_progress);
        progress.setMax(mDownloadTotal > 0 ? mDownloadTotal : 100);
        progress.setProgress(mDownloadSize);
        bindRow(view, position);
        return view;
    }

    /** Fills the rest of the row at position. */
    protected abstract void bindRow(View view, int position);

    /** Sets the row's title, singer, like count and the like action's text. */
    protected static void bindRing(View view, String title, String singer, int likeCount, boolean like) {
        ((TextView) view.findViewById(R.id.ring_title)).setText(title);
        ((TextView) view.findViewById(R.id.ring_singer)).setText(singer);
        ((TextView) view.findViewById(R.id.ring_like_count)).setText(String.valueOf(likeCount));
        ((TextView) view.findViewById(R.id.action_like)).setText(like
                ? R.string.ring_action_unlike : R.string.ring_action_like);
    }

    /** Whether the row's ring is the one the player is opening or playing. */
    protected boolean isPlaying(int position) {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        return position == mPlayingPosition && player != null && mPlayingItem != null
                && player.getCurrentItem() == mPlayingItem && player.getPlayState() != null;
    }

    /** Opens the row, or closes it when it is open. */
    protected void toggleOpen(int position) {
        setOpenPosition(mOpenPosition == position ? -1 : position);
    }

    /**
     * Stops the row's ring when it plays; else plays it from its AAC URL, or its audio URL, and
     * shows it in the play notification. Whether it now plays (not without a URL).
     */
    protected boolean togglePlay(int position, String aacUrl, String audioUrl, NotificationRingItem notiItem) {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        boolean playing = isPlaying(position);
        String url = StringUtils.isNotEmpty(aacUrl) ? aacUrl : audioUrl;
        PlayableItem item = null;
        if (player == null || playing || StringUtils.isEmpty(url)) {
            if (player != null && playing) {
                player.stopPlayer();
            }
        } else {
            item = new OnlinePlayableItem(url);
            player.play(item);
            PlayNotificationManager.getInstance().showNotification(notiItem);
        }
        mPlayingPosition = item != null ? position : -1;
        setPlayingItem(item);
        return item != null;
    }

    /** Plays or stops the row showing item as its play button does (the play notification's tap). */
    public void togglePlayOf(Object item) {
        int position = mList.indexOf(item);
        if (position >= 0) {
            clickPlay(position);
        }
    }

    /** The row's play button: togglePlay, then the listener hears when the ring plays. */
    protected abstract void clickPlay(int position);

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

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public void setPlayingItem(PlayableItem item) {
        mPlayingItem = item;
        notifyDataSetChanged();
    }

    /** Forgets which row plays. */
    public void clearPlayState() {
        mPlayingPosition = -1;
        mPlayingItem = null;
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
