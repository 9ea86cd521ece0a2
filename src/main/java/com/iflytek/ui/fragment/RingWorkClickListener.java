/*
 * Handles clicks in the like list, which the fragment tracks as category 3 backed by mLoveAdapter.
 * Each handler writes shared fragment fields (open and play category, download target, share
 * target) and the adapter's open, play and download state. It then calls fragment methods to play,
 * download, share or remove. Several handlers stop any running download first, because the
 * fragment tracks only one download target and adapter. Like and delete both open a confirmation
 * whose OK removes the item.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.playnotification.SampleAdapter;
import com.iflytek.ui.viewentity.adapter.RingWorkListener;
import com.iflytek.utility.ConnectivityUtil;

class RingWorkClickListener implements RingWorkListener {
    final RingManagerFragment fragment;

    RingWorkClickListener(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    /**
     * Opens the detail screen first, then stores category 3, the position, the love adapter and a
     * "like"-tagged notification item in mCurPlayDetailData.
     */
    public void onClickComment(int i, FriendsDymInfo info_new) {
        fragment.gotoRingDetailActivity(info_new, 3, i, false, false, null, null, null);
        fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(fragment, 3, i, fragment.mLoveAdapter,
                new SampleAdapter("like", info_new.mWorkId, info_new.getTitle(), info_new.mWorkAuthor, info_new), info_new, null);
    }

    /**
     * Delete reuses onClickLike, so it shows the same remove-favorite confirmation under the same
     * conditions.
     */
    @Override
    public void onClickDelete(int i, FriendsDymInfo info_new) {
        onClickLike(i, info_new);
    }

    @Override
    public void onClickDownload(int i, FriendsDymInfo info_new, boolean flag) {
        // The running download stops even when the network check below fails and nothing new
        // starts.
        fragment.stopDownload();
        if (ConnectivityUtil.checkNetwork(fragment.mActivity)) {
            fragment.mDownloadDymInfo = info_new;
            // Setting the dym info and clearing the ring item makes ShowSetLocalRingRunnable take
            // its dym-info branch when it builds the dialog.
            fragment.mDownloadRingItem = null;
            fragment.mDownloadingAdapter = fragment.mLoveAdapter;
            fragment.setLocalRing("4", info_new);
        }
    }

    @Override
    public void onClickDownloadCtrl(int i, FriendsDymInfo info_new) {
        // Toggles the download. State 1 stops it and marks 2, which DownloadProgressRunnable then
        // ignores. Any other state, 0 or 2, starts it and marks 1.
        if (fragment.mLoveAdapter.getDownloadState() == 1) {
            fragment.stopDownload();
            fragment.mLoveAdapter.setDownloadState(2);
        } else {
            fragment.startDownload();
            fragment.mLoveAdapter.setDownloadState(1);
        }
    }

    @Override
    public void onClickLike(int i, FriendsDymInfo info_new) {
        // The confirmation opens only when mIsMe is true and both mLoveResult and mAccount are
        // set; otherwise the click does nothing.
        if (fragment.mIsMe && fragment.mLoveResult != null
                && fragment.mAccount != null) {
            ConfirmDialog confirmdialog = new ConfirmDialog(fragment.mActivity, "你确定要取消收藏吗？", null, false);
            confirmdialog.setListener(new RemoveFavoriteDialogListener(this, i, info_new));
            confirmdialog.show();
        }
    }

    @Override
    public void onClickOpen(int i, FriendsDymInfo info_new) {
        fragment.stopDownload();
        // There are three cases. If another category was open, this row opens and the other
        // adapters collapse. If a different row of this list was open, the open row moves. If the
        // same row is clicked, it closes and the category becomes -1. Every case resets the
        // download state to 0.
        if (fragment.mCurrentOpenCategory != 3) {
            fragment.mCurrentOpenCategory = 3;
            fragment.mLoveAdapter.setDownloadState(0);
            fragment.mLoveAdapter.setOpenPosition(i);
            fragment.closeAdapterExcept(3);
            fragment.notifyAllAdapters();
        } else if (fragment.mLoveAdapter.getOpenPosition() != i) {
            fragment.mCurrentOpenCategory = 3;
            fragment.mLoveAdapter.setDownloadState(0);
            fragment.mLoveAdapter.setOpenPosition(i);
        } else {
            fragment.mCurrentOpenCategory = -1;
            fragment.mLoveAdapter.setDownloadState(0);
            fragment.mLoveAdapter.setOpenPosition(-1);
        }
    }

    @Override
    public void onClickPlay(int i, FriendsDymInfo info_new) {
        // Only a return of 1 updates the category, the positions and the notification.
        // mCurPlayDymInfo is overwritten whatever is returned.
        int j = fragment.playOrStop(new RingManagerFragment.RingItemLabel(3, i), 3, i);
        fragment.mCurPlayDymInfo = info_new;
        if (j == 1) {
            fragment.mCurrentPlayCategory = 3;
            // The previous category is saved before being forced to 3, so the test below can tell
            // whether the click came from another list.
            int l = fragment.mCurrentOpenCategory;
            fragment.mCurrentOpenCategory = 3;
            int k = fragment.mLoveAdapter.getOpenPosition();
            fragment.mLoveAdapter.setPlayPosition(i);
            fragment.mLoveAdapter.setPlayItem(fragment.mCurPlayItem);
            // Suppose row 2 is open in this list. Playing row 2 keeps its download. Playing row 5,
            // or playing row 2 while another category was open, stops the download and resets the
            // state to 0.
            if (k != i || fragment.mCurrentOpenCategory != l) {
                fragment.stopDownload();
                fragment.mLoveAdapter.setDownloadState(0);
            }
            fragment.closePlayAdapterExcept(3);
            fragment.closeAdapterExcept(3);
            // The notification item is rebuilt from the work id, title and author with the "like"
            // tag and pushed to the shared notification manager.
            fragment.mCurNotificationRingItem = new SampleAdapter("like",
                    info_new.mWorkId, info_new.getTitle(), info_new.mWorkAuthor, info_new);
            PlayNotificationManager.getInstance().update(
                    fragment.mCurNotificationRingItem);

        }
    }

    /**
     * Tapping a row behaves exactly like the play button.
     */
    public void onClickRingItem(int i, FriendsDymInfo info_new) {
        onClickPlay(i, info_new);
    }

    @Override
    public void onClickSetColorRing(int i, FriendsDymInfo info_new) {
        fragment.setColorRing(info_new, info_new.isUnCheck());
    }

    public void onClickShare(int i, FriendsDymInfo info_new) {
        fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(fragment, 3, i, fragment.mLoveAdapter,
                new SampleAdapter("like", info_new.mWorkId, info_new.getTitle(), info_new.mWorkAuthor, info_new), info_new, null);
        // The share counts as playing only when all four hold: category 3, the same index, a
        // PLAYING state, and the player's current item being the same object as mCurPlayItem by
        // reference.
        PlayState playstate = fragment.getPlayer().getPlayState();
        PlayableItem playableitem = fragment.getPlayer().getCurrentItem();
        if (fragment.mCurPlayCategory == 3 && fragment.mCurPlayIndex == i
                && playstate == PlayState.PLAYING
                && playableitem == fragment.mCurPlayItem)
            fragment.mIsShareringPlaying = true;
        else
            fragment.mIsShareringPlaying = false;
        fragment.mShareDymInfo = info_new;
        // Clearing mShareRingItem leaves the dym info as the only share target before
        // onClickFreeSend runs.
        fragment.mShareRingItem = null;
        fragment.onClickFreeSend();
    }
}
