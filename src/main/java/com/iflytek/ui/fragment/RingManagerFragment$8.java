/*
 * Click handlers for rows backed by mMakeAdapter, using category 1 throughout. They mirror the
 * download-list handlers, changing shared fragment fields and then calling fragment methods.
 * Differences: SampleAdapter items are tagged "make", the detail activity gets "mywork", and
 * color-ring setup depends on mIsMe. Opening or playing here closes the other categories'
 * adapters.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.playnotification.SampleAdapter;
import com.iflytek.ui.viewentity.adapter.RingWorkListener;
import com.iflytek.utility.ConnectivityUtil;

class RingManagerFragment$8
    implements RingWorkListener
{

    final RingManagerFragment fragment;

    RingManagerFragment$8(RingManagerFragment ringmanagerfragment)
    {
        fragment = ringmanagerfragment;
    }

    public void onClickComment(int i, FriendsDymInfo friendsdyminfo)
    {
        // The detail activity opens first. mCurPlayDetailData then records category 1, index i and
        // a "make" SampleAdapter for this work.
        fragment.gotoRingDetailActivity(friendsdyminfo, 1, i, false, false, "mywork", null, null);
        fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(fragment, 1, i, fragment.mMakeAdapter, new SampleAdapter("make", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo), friendsdyminfo, null);
    }

    @Override
    public void onClickDelete(int i, FriendsDymInfo friendsdyminfo)
    {
        // Ignored unless mIsMe is set, mMakeResult is loaded and mAccount is non-null.
        if(fragment.mIsMe && fragment.mMakeResult != null && fragment.mAccount != null)
            fragment.removeMyItem(1, i, friendsdyminfo);
    }

    @Override
    public void onClickDownload(int i, FriendsDymInfo friendsdyminfo, boolean flag)
    {
        // The current download stops before the network check, so an offline tap still cancels it.
        fragment.stopDownload();
        if(ConnectivityUtil.isNetworkAvailable(fragment.mActivity))
        {
            fragment.mDownloadDymInfo = friendsdyminfo;
            fragment.mDownloadRingItem = null;
            // Marks mMakeAdapter as owner of the new download and clears mDownloadRingItem,
            // leaving only the dym info set.
            fragment.mDownloadingAdapter = fragment.mMakeAdapter;
            fragment.setLocalRing("4", friendsdyminfo);
        }
    }

    @Override
    public void onClickDownloadCtrl(int i, FriendsDymInfo friendsdyminfo)
    {
        // State 1 stops the download and becomes 2. Every other state starts it and becomes 1. For
        // example, 2 becomes 1 and 0 becomes 1.
        if(fragment.mMakeAdapter.getDownloadState() == 1)
        {
            fragment.stopDownload();
            fragment.mMakeAdapter.setDownloadState(2);
        } else
        {
            fragment.startDownload();
            fragment.mMakeAdapter.setDownloadState(1);
        }
    }

    @Override
    public void onClickLike(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.enjoyRing(friendsdyminfo, fragment.mMakeAdapter);
        fragment.mIsLikeRefresh = true;
    }

    @Override
    public void onClickOpen(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.stopDownload();
        // From another category, row i opens here and the other adapters close and refresh. In
        // category 1 a different selected index moves the open row to i. Tapping the selected row
        // again resets the category and open index to -1.
        if(fragment.mCurrentOpenCategory != 1)
        {
            fragment.mCurrentOpenCategory = 1;
            fragment.mMakeAdapter.setDownloadState(0);
            fragment.mMakeAdapter.setOpenIndex(i);
            fragment.closeAdapterExcept(1);
            fragment.notifyAllAdapters();
        } else
        if(fragment.mMakeAdapter.getSelectedIndex() != i)
        {
            fragment.mCurrentOpenCategory = 1;
            fragment.mMakeAdapter.setDownloadState(0);
            fragment.mMakeAdapter.setOpenIndex(i);
        } else
        {
            fragment.mCurrentOpenCategory = -1;
            fragment.mMakeAdapter.setDownloadState(0);
            fragment.mMakeAdapter.setOpenIndex(-1);
        }
    }

    @Override
    public void onClickPlay(int i, FriendsDymInfo friendsdyminfo)
    {
        int j = fragment.playOrStop(new RingManagerFragment$RingItemLabel(1, i), 1, i);
        fragment.mCurPlayDymInfo = friendsdyminfo;
        // Only a return of 1 from playOrStop updates selection and notification. mCurPlayDymInfo
        // is assigned regardless.
        if(j == 1)
        {
            fragment.mCurrentPlayCategory = 1;
            int k = fragment.mCurrentOpenCategory;
            fragment.mCurrentOpenCategory = 1;
            int l = fragment.mMakeAdapter.getSelectedIndex();
            fragment.mMakeAdapter.setSelectedIndex(i);
            fragment.mMakeAdapter.setPlayItem(fragment.mCurPlayItem);
            // k is the open category before this tap, so a different row or previously open
            // category stops the download. For example, k = 0 while tapping the selected row still
            // stops it.
            if(l != i || fragment.mCurrentOpenCategory != k)
            {
                fragment.stopDownload();
                fragment.mMakeAdapter.setDownloadState(0);
            }
            fragment.closePlayAdapterExcept(1);
            fragment.closeAdapterExcept(1);
            fragment.mCurNotificationRingItem = new SampleAdapter("make", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo);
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
        // The user's own works go through setDiyWorkColorRing. Others use setColorRing with the
        // work's isUnCheck flag.
        if(fragment.mIsMe)
            fragment.setDiyWorkColorRing(friendsdyminfo);
        else
            fragment.setColorRing(friendsdyminfo, friendsdyminfo.isUnCheck());
    }

    public void onClickShare(int i, FriendsDymInfo friendsdyminfo)
    {
        fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(fragment, 1, i, fragment.mMakeAdapter, new SampleAdapter("make", friendsdyminfo.mWorkId, friendsdyminfo.getTitle(), friendsdyminfo.mWorkAuthor, friendsdyminfo), friendsdyminfo, null);
        PlayState playstate = fragment.getPlayer().getPlayState();
        PlayableItem playableitem = fragment.getPlayer().getPlayingItem();
        // Sharing is flagged as playing only when category 1 and index i match, the player is
        // PLAYING, and the playing item is mCurPlayItem by reference.
        if(fragment.mCurPlayCategory == 1 && fragment.mCurPlayIndex == i && playstate == PlayState.PLAYING && playableitem == fragment.mCurPlayItem)
            fragment.mIsShareringPlaying = true;
        else
            fragment.mIsShareringPlaying = false;
        // Share targets are assigned before onClickFreeSend is called, with mShareRingItem
        // cleared.
        fragment.mShareDymInfo = friendsdyminfo;
        fragment.mShareRingItem = null;
        fragment.onClickFreeSend();
    }
}
