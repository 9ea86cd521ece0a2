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

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;

import java.util.List;

/**
 * Rows of rings: title, singer, like count, a play button and an expand arrow. The open row shows
 * the actions (like, share, comments, set colour ring, download, and delete where the list allows
 * it) and, while its ring downloads (state 1) or is paused (state 2), the progress. After init()
 * the adapter plays and opens rows itself, shows the play notification, and tells the listener's
 * second form (like, share, free send, delete).
 */
public class ColorRingAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int[] CLICKABLE_IDS = {R.id.ring_play, R.id.ring_open, R.id.action_like,
            R.id.action_share, R.id.action_comment, R.id.action_set_cr, R.id.action_download, R.id.action_delete,
            R.id.ring_download_ctrl};

    private final Context mContext;

    private List mList;

    private final boolean mShowDelete;

    private final ColorRingListener mListener;

    private int mPlayingIndex = -1;

    private PlayableItem mPlayingItem;

    private int mOpenIndex = -1;

    private int mDownloadState;

    private int mDownloadSize;

    private int mDownloadTotal;

    private boolean mSelf;

    /** The list view is part of the callers' form; rows are refreshed through the adapter. */
    public ColorRingAdapter(Context context, List list, ListView listView, boolean showDelete,
            ColorRingListener listener) {
        mContext = context;
        mList = list;
        mShowDelete = showDelete;
        mListener = listener;
    }

    /** The adapter acts on the rows' taps itself (see the class comment). */
    public void init() {
        mSelf = true;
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
        }
        RingResItem item = (RingResItem) getItem(position);
        view.setTag(position);
        for (int id : CLICKABLE_IDS) {
            view.findViewById(id).setTag(position);
        }
        ((TextView) view.findViewById(R.id.ring_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.ring_singer)).setText(item.mSinger);
        TextView likeCount = (TextView) view.findViewById(R.id.ring_like_count);
        likeCount.setText(String.valueOf(item.getLikeCount()));
        likeCount.setSelected(item.isLike());
        ((ImageView) view.findViewById(R.id.ring_play)).setImageResource(isPlaying(position)
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean open = position == mOpenIndex;
        view.findViewById(R.id.ring_actions).setVisibility(open ? View.VISIBLE : View.GONE);
        TextView like = (TextView) view.findViewById(R.id.action_like);
        like.setText(item.isLike() ? R.string.ring_action_unlike : R.string.ring_action_like);
        view.findViewById(R.id.action_delete).setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        for (int id : new int[] {R.id.action_comment, R.id.action_set_cr, R.id.action_download}) {
            view.findViewById(id).setVisibility(mSelf ? View.GONE : View.VISIBLE);
        }
        view.findViewById(R.id.action_free).setVisibility(mSelf ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ring_download_bar).setVisibility(open && mDownloadState != 0 ? View.VISIBLE : View.GONE);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.ring_download_progress);
        progress.setMax(mDownloadTotal > 0 ? mDownloadTotal : 100);
        progress.setProgress(mDownloadSize);
        ((TextView) view.findViewById(R.id.ring_download_ctrl)).setText(mDownloadState == 2
                ? R.string.ring_download_resume : R.string.ring_download_pause);
        return view;
    }

    /** Whether the row's ring is the one the player is opening or playing. */
    private boolean isPlaying(int position) {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        return position == mPlayingIndex && player != null && mPlayingItem != null
                && player.getCurrentItem() == mPlayingItem && player.getPlayState() != null;
    }

    @Override
    public void onClick(View v) {
        int idx = (Integer) v.getTag();
        RingResItem item = (RingResItem) getItem(idx);
        int id = v.getId();
        if (mSelf) {
            onClickSelf(id, idx, item);
        } else if (id == R.id.ring_play) {
            mListener.onClickPlay(idx, item);
        } else if (id == R.id.ring_open) {
            mListener.onClickOpen(idx, item);
        } else if (id == R.id.action_like) {
            mListener.onClickLike(idx, item);
        } else if (id == R.id.action_share) {
            mListener.onClickShare(idx, item);
        } else if (id == R.id.action_comment) {
            mListener.onClickComment(idx, item);
        } else if (id == R.id.action_set_cr) {
            mListener.onClickSetColorRing(idx, item);
        } else if (id == R.id.action_download) {
            mListener.onClickDownload(idx, item);
        } else if (id == R.id.action_delete) {
            mListener.onClickDelete(idx, item);
        } else if (id == R.id.ring_download_ctrl) {
            mListener.onClickDownloadCtrl(idx, item);
        } else {
            mListener.onClickRingItem(idx, item);
        }
    }

    private void onClickSelf(int id, int idx, RingResItem item) {
        if (id == R.id.ring_open) {
            setOpenedIndex(mOpenIndex == idx ? -1 : idx);
            mListener.onOpenPosChanged(this);
        } else if (id == R.id.action_like) {
            mListener.onClickEnjoy(item);
        } else if (id == R.id.action_share) {
            mListener.onClickShare(item);
        } else if (id == R.id.action_free) {
            mListener.onClickFree(item);
        } else if (id == R.id.action_delete) {
            mListener.onClickRemove(item.getId(), idx, item);
        } else if (id != R.id.ring_download_ctrl) {
            PlayableItem playing = RingWorkAdapter.playOrStop(isPlaying(idx), item.getAACUrl(), item.getAudioUrl(),
                    new NotificationRingItem("colorring", item.getId(), item.getTitle(), item.mSinger, item));
            mPlayingIndex = playing != null ? idx : -1;
            setPlayingItem(playing);
            if (playing != null) {
                mListener.onClickPlay(idx, (Object) item);
            }
        }
    }

    public void setPlayingPosition(int index) {
        mPlayingIndex = index;
        notifyDataSetChanged();
    }

    public int getPlayingPosition() {
        return mPlayingIndex;
    }

    public void setPlayingItem(PlayableItem item) {
        mPlayingItem = item;
        notifyDataSetChanged();
    }

    /** Forgets which row plays. */
    public void clearPlayState() {
        mPlayingIndex = -1;
        mPlayingItem = null;
    }

    public void setOpenedIndex(int index) {
        mOpenIndex = index;
        notifyDataSetChanged();
    }

    public int getOpenedIndex() {
        return mOpenIndex;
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

    public void b(int index) {
        setPlayingPosition(index);
    }

    public int d() {
        return getPlayingPosition();
    }

    public void a(PlayableItem item) {
        setPlayingItem(item);
    }

    public void e() {
        clearPlayState();
    }

    public void c(int index) {
        setOpenedIndex(index);
    }

    public int c() {
        return getOpenedIndex();
    }

    public void a(int state) {
        setDownloadState(state);
    }

    public int b() {
        return getDownloadState();
    }

    public void a(int size, int total) {
        setDownloadProgress(size, total);
    }
}
