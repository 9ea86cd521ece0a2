/*
 * Click handlers for rows backed by mDownloadAdapter, using category 0 throughout. Each handler
 * updates shared fragment fields and the adapter, then calls the fragment for playback,
 * downloading, sharing, liking, deleting or color-ring setup. Opening or playing a row here makes
 * category 0 current through mCurrentOpenCategory and mCurrentPlayCategory. It then closes the
 * other categories' adapters via closeAdapterExcept and closePlayAdapterExcept.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.playnotification.SampleAdapter;
import com.iflytek.ui.viewentity.adapter.RingWorkListener;
import com.iflytek.utility.ConnectivityUtil;

class RingManagerFragment$7
    implements RingWorkListener
{

    final RingManagerFragment fragment;

    RingManagerFragment$7(RingManagerFragment ringmanagerfragment)
    {
        fragment = ringmanagerfragment;
    }

    public void onClickComment(int i, FriendsDymInfo friendsdyminfo)
    {
        // The detail activity is launched first. mCurPlayDetailData is then set to category 0,
        // index i, and a SampleAdapter tagged "download" built from the row's work fields.
        fragment.gotoRingDetailActivity(friendsdyminfo, 0, i, false, false, null, null, null);
        fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(fragment, 0, i, fragment.mDownloadAdapter, new SampleAdapter("download", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo), friendsdyminfo, null);
    }

    @Override
    public void onClickDelete(int i, FriendsDymInfo friendsdyminfo)
    {
        // Deletion is ignored unless mIsMe is set, the download result is loaded and an account
        // exists.
        if(fragment.mIsMe && fragment.mDownloadResult != null && fragment.mAccount != null)
            fragment.removeMyItem(0, i, friendsdyminfo);
    }

    @Override
    public void onClickDownload(int i, FriendsDymInfo friendsdyminfo, boolean flag)
    {
        // Any running download stops first, even when the network check then fails and nothing new
        // starts.
        fragment.stopDownload();
        if(ConnectivityUtil.isNetworkAvailable(fragment.mActivity))
        {
            fragment.mDownloadDymInfo = friendsdyminfo;
            fragment.mDownloadRingItem = null;
            // mDownloadingAdapter records which adapter the new download belongs to.
            // mDownloadRingItem is cleared so only the dym info describes it.
            fragment.mDownloadingAdapter = fragment.mDownloadAdapter;
            fragment.setLocalRing("4", friendsdyminfo);
        }
    }

    @Override
    public void onClickDownloadCtrl(int i, FriendsDymInfo friendsdyminfo)
    {
        // Toggles between states 1 and 2. State 1 stops the download and becomes 2. Any other
        // state, such as 0 or 2, starts it and becomes 1.
        if(fragment.mDownloadAdapter.getDownloadState() == 1)
        {
            fragment.stopDownload();
            fragment.mDownloadAdapter.setDownloadState(2);
        } else
        {
            fragment.startDownload();
            fragment.mDownloadAdapter.setDownloadState(1);
        }
    }

    @Override
    public void onClickLike(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.enjoyRing(friendsdyminfo, fragment.mDownloadAdapter);
        fragment.mIsLikeRefresh = true;
    }

    @Override
    public void onClickOpen(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.stopDownload();
        // Three cases. Coming from another category opens row i here and closes the other
        // adapters. In the same category with a different selected index, the open row moves to i.
        // Tapping the selected row again sets the category and open index to -1.
        if(fragment.mCurrentOpenCategory != 0)
        {
            fragment.mCurrentOpenCategory = 0;
            fragment.mDownloadAdapter.setDownloadState(0);
            fragment.mDownloadAdapter.setOpenIndex(i);
            fragment.closeAdapterExcept(0);
            fragment.notifyAllAdapters();
        } else
        if(fragment.mDownloadAdapter.getSelectedIndex() != i)
        {
            fragment.mCurrentOpenCategory = 0;
            fragment.mDownloadAdapter.setDownloadState(0);
            fragment.mDownloadAdapter.setOpenIndex(i);
        } else
        {
            fragment.mCurrentOpenCategory = -1;
            fragment.mDownloadAdapter.setDownloadState(0);
            fragment.mDownloadAdapter.setOpenIndex(-1);
        }
    }

    @Override
    public void onClickPlay(int i, FriendsDymInfo friendsdyminfo)
    {
        int j = fragment.playOrStop(new RingManagerFragment$RingItemLabel(0, i), 0, i);
        fragment.mCurPlayDymInfo = friendsdyminfo;
        // State changes only when playOrStop returns 1, but mCurPlayDymInfo is set for any result.
        if(j == 1)
        {
            fragment.mCurrentPlayCategory = 0;
            int k = fragment.mCurrentOpenCategory;
            fragment.mCurrentOpenCategory = 0;
            int l = fragment.mDownloadAdapter.getSelectedIndex();
            fragment.mDownloadAdapter.setSelectedIndex(i);
            fragment.mDownloadAdapter.setPlayItem(fragment.mCurPlayItem);
            // k holds the open category from before this tap, so the download stops if the row
            // changed or another category was open. For example, k = 1 with selected index 2:
            // tapping 2 still stops it.
            if(l != i || fragment.mCurrentOpenCategory != k)
            {
                fragment.stopDownload();
                fragment.mDownloadAdapter.setDownloadState(0);
            }
            fragment.closePlayAdapterExcept(0);
            fragment.closeAdapterExcept(0);
            fragment.mCurNotificationRingItem = new SampleAdapter("download", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo);
            PlayNotificationManager.getInstance().updateNotification(fragment.mCurNotificationRingItem);
        }
    }

    public void onClickRingItem(int i, FriendsDymInfo friendsdyminfo)
    {
        onClickPlay(i, friendsdyminfo);
    }

    @Override
    public void onClickSetColorRing(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.setColorRing(friendsdyminfo, friendsdyminfo.isUnCheck());
    }

    public void onClickShare(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(fragment, 0, i, fragment.mDownloadAdapter, new SampleAdapter("download", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo), friendsdyminfo, null);
        PlayState playstate = fragment.getPlayer().getPlayState();
        PlayableItem playableitem = fragment.getPlayer().getPlayingItem();
        // True only when this category-0 index is the current play position, the player is
        // PLAYING, and its item is the same reference as mCurPlayItem. A paused match gives false.
        if(fragment.mCurPlayCategory == 0 && fragment.mCurPlayIndex == i && playstate == PlayState.PLAYING && playableitem == fragment.mCurPlayItem)
            fragment.mIsShareringPlaying = true;
        else
            fragment.mIsShareringPlaying = false;
        // The share fields are set before onClickFreeSend is called. mShareRingItem is cleared so
        // only the dym info is set.
        fragment.mShareDymInfo = friendsdyminfo;
        fragment.mShareRingItem = null;
        fragment.onClickFreeSend();
    }
}
