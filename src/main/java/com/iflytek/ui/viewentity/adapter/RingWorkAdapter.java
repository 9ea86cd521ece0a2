package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * Rows of a user's works (a ring manager list: type 0 made, 1 liked, 2 downloaded): title,
 * author, like count, play button and expand arrow; the open row's actions are like, share,
 * download and remove ("取消喜欢" on the liked list). The adapter plays a row's ring itself (and
 * shows it in the play notification) and opens rows itself; the listener hears the rest.
 */
public class RingWorkAdapter extends RingRowAdapter {

    private static final int[] CLICKABLE_IDS = {R.id.ring_play, R.id.ring_open, R.id.action_like,
            R.id.action_share, R.id.action_download, R.id.action_delete};
    private static final String[] CATEGORIES = {"make", "like", "download"};

    private final boolean mCanRemove;
    private final boolean mCanLike;
    private final int mType;
    private final RingWorkListener mListener;

    /** The list view and the last flag are part of the callers' form. */
    public RingWorkAdapter(Context context, List list, ListView listView, boolean canRemove, boolean canLike,
            int type, boolean isMine, RingWorkListener listener) {
        super(context, list, CLICKABLE_IDS);
        mCanRemove = canRemove;
        mCanLike = canLike;
        mType = type;
        mListener = listener;
    }

    @Override
    protected void bindRow(View view, int position) {
        FriendsDymInfo info = (FriendsDymInfo) getItem(position);
        bindRing(view, info.getTitle(), info.mWorkAuthor, info.getLikeCount(), info.isLike());
        for (int id : new int[] {R.id.action_comment, R.id.action_set_cr, R.id.action_free}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        view.findViewById(R.id.action_like).setVisibility(mCanLike ? View.VISIBLE : View.GONE);
        TextView remove = (TextView) view.findViewById(R.id.action_delete);
        remove.setText(mType == 1 ? R.string.ring_action_unlike : R.string.ring_action_delete);
        remove.setVisibility(mCanRemove ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int idx = (Integer) v.getTag();
        FriendsDymInfo info = (FriendsDymInfo) getItem(idx);
        int id = v.getId();
        if (id == R.id.ring_open) {
            toggleOpen(idx);
            mListener.onOpenPosChanged(this);
        } else if (id == R.id.action_like) {
            if (mListener.hasLogined()) {
                mListener.onClickEnjoy(info);
            }
        } else if (id == R.id.action_share) {
            mListener.onClickShare(info);
        } else if (id == R.id.action_download) {
            mListener.onDownLoadClick(info, v);
        } else if (id == R.id.action_delete) {
            mListener.onClickRemove(idx, info);
        } else {
            clickPlay(idx);
        }
    }

    @Override
    protected void clickPlay(int idx) {
        FriendsDymInfo info = (FriendsDymInfo) getItem(idx);
        if (togglePlay(idx, info.getAACUrl(), info.getAudioUrl(),
                new NotificationRingItem(CATEGORIES[mType], info.mWorkId, info.getTitle(), info.mWorkAuthor, info))) {
            mListener.onClickPlay(idx, info);
        }
    }

    /** Forgets which row plays, and shows it. */
    @Override
    public void clearPlayState() {
        super.clearPlayState();
        notifyDataSetChanged();
    }
}
