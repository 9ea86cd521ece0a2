package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringedit.R;

import java.util.List;

/**
 * Rows of rings: title, singer, like count, a play button and an expand arrow. The open row shows
 * the actions (like, share, comments, set colour ring, download, and delete where the list allows
 * it) and, while its ring downloads (state 1) or is paused (state 2), the progress. After init()
 * the adapter plays and opens rows itself, shows the play notification, and tells the listener's
 * second form (like, share, free send, delete).
 */
public class ColorRingAdapter extends RingRowAdapter {

    private static final int[] CLICKABLE_IDS = {R.id.ring_play, R.id.ring_open, R.id.action_like,
            R.id.action_share, R.id.action_comment, R.id.action_set_cr, R.id.action_download, R.id.action_delete,
            R.id.action_free,
            R.id.ring_download_ctrl};

    private final boolean mShowDelete;

    private final ColorRingListener mListener;

    private boolean mSelf;

    /** The list view is part of the callers' form; rows are refreshed through the adapter. */
    public ColorRingAdapter(Context context, List list, ListView listView, boolean showDelete,
            ColorRingListener listener) {
        super(context, list, CLICKABLE_IDS);
        mShowDelete = showDelete;
        mListener = listener;
    }

    /** The adapter acts on the rows' taps itself (see the class comment). */
    public void init() {
        mSelf = true;
    }

    @Override
    protected void bindRow(View view, int position) {
        RingResItem item = (RingResItem) getItem(position);
        bindRing(view, item.getTitle(), item.mSinger, item.getLikeCount(), item.isLike());
        view.findViewById(R.id.ring_like_count).setSelected(item.isLike());
        view.findViewById(R.id.action_delete).setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        for (int id : new int[] {R.id.action_comment, R.id.action_set_cr, R.id.action_download}) {
            view.findViewById(id).setVisibility(mSelf ? View.GONE : View.VISIBLE);
        }
        view.findViewById(R.id.action_free).setVisibility(mSelf ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.ring_download_ctrl)).setText(getDownloadState() == 2
                ? R.string.ring_download_resume : R.string.ring_download_pause);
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
            toggleOpen(idx);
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
            clickPlay(idx);
        }
    }

    @Override
    protected void clickPlay(int idx) {
        RingResItem item = (RingResItem) getItem(idx);
        if (togglePlay(idx, item.getAACUrl(), item.getAudioUrl(),
                new NotificationRingItem("colorring", item.getId(), item.getTitle(), item.mSinger, item))) {
            mListener.onClickPlay(idx, (Object) item);
        }
    }

    public void setOpenedIndex(int index) {
        setOpenPosition(index);
    }

    public int getOpenedIndex() {
        return getOpenPosition();
    }

}
