/*
 * Handles the row actions of the color-ring list shown by the fragment's second adapter, treated
 * as category 2, by writing the outer fragment's shared fields and calling its helpers. Play, open
 * and download control keep the fragment's open and play categories in step with this adapter's
 * opened index, playing index and download state. Comment and share first record a play-detail
 * snapshot of the row, then hand off to the detail or share flow. Delete only runs through a
 * confirmation dialog whose listener does the work.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult$RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.playnotification.SampleAdapter;
import com.iflytek.ui.viewentity.adapter.ColorRingListener;
import com.iflytek.utility.ConnectivityUtil;

class RingManagerFragment$9
  implements ColorRingListener
{
  /**
   * Outer fragment whose fields and helpers these callbacks read and change.
   */
  final RingManagerFragment fragment;

  RingManagerFragment$9(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClickComment(int position, QueryRingResListResult$RingResItem item)
  {
    this.fragment.gotoRingDetailActivity(item, 2, position, false, null, null, null);
    // The snapshot is stored after navigation starts; category 2 and mCRAdapter2 tie it to this
    // list, with no friend-dynamic info.
    this.fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(this.fragment, 2, position, this.fragment.mCRAdapter2, new SampleAdapter("colorring", item.getId(), item.getTitle(), item.mSinger, item), null, item);
  }

  @Override
  public void onClickDelete(int position, QueryRingResListResult$RingResItem item)
  {
    ConfirmDialog dialog = new ConfirmDialog(this.fragment.mActivity, "你确定要删除该彩铃吗?", null, false);
    // Position and item are captured in the listener so the deletion acts on the row the dialog
    // was opened for.
    dialog.setListener(new RingManagerFragment$9$1(this, position, item));
    dialog.show();
  }

  @Override
  public void onClickDownload(int position, QueryRingResListResult$RingResItem item)
  {
    // The running download is stopped before the network check, so tapping download while offline
    // still cancels the previous one.
    this.fragment.stopDownload();
    if (ConnectivityUtil.isNetworkAvailable(this.fragment.mActivity))
    {
      // Target item, source adapter and cleared dynamic info are set before setLocalRing so the
      // download reads this row, not leftovers from an earlier one.
      this.fragment.mDownloadRingItem = item;
      this.fragment.mDownloadDymInfo = null;
      this.fragment.mDownloadingAdapter = this.fragment.mCRAdapter2;
      this.fragment.setLocalRing("4", item);
    }
  }

  @Override
  public void onClickDownloadCtrl(int position, QueryRingResListResult$RingResItem item)
  {
    // state 1 means downloading: pause it, otherwise resume
    if (this.fragment.mCRAdapter2.getDownloadState() == 1)
    {
      this.fragment.stopDownload();
      // State 2 marks it paused, so the next tap takes the resume branch.
      this.fragment.mCRAdapter2.setDownloadState(2);
      return;
    }
    this.fragment.startDownload();
    this.fragment.mCRAdapter2.setDownloadState(1);
  }

  public void onClickLike(int position, QueryRingResListResult$RingResItem item)
  {
  }

  @Override
  public void onClickOpen(int position, QueryRingResListResult$RingResItem item)
  {
    this.fragment.stopDownload();
    // Three cases: coming from another category opens this row and closes and refreshes the other
    // lists; another row in this list just moves the opened index; tapping the open row collapses
    // it with category -1 and index -1.
    if (this.fragment.mCurrentOpenCategory != 2)
    {
      this.fragment.mCurrentOpenCategory = 2;
      // Download state is reset on each branch so the download controls do not carry over to a
      // different row.
      this.fragment.mCRAdapter2.setDownloadState(0);
      this.fragment.mCRAdapter2.setOpenedIndex(position);
      this.fragment.closeAdapterExcept(2);
      this.fragment.notifyAllAdapters();
      return;
    }
    if (this.fragment.mCRAdapter2.getOpenedIndex() != position)
    {
      this.fragment.mCurrentOpenCategory = 2;
      this.fragment.mCRAdapter2.setDownloadState(0);
      this.fragment.mCRAdapter2.setOpenedIndex(position);
      return;
    }
    this.fragment.mCurrentOpenCategory = -1;
    this.fragment.mCRAdapter2.setDownloadState(0);
    this.fragment.mCRAdapter2.setOpenedIndex(-1);
  }

  @Override
  public void onClickPlay(int position, QueryRingResListResult$RingResItem item)
  {
    // Only a result of 1 updates selection and notification; mCurPlayRingResItem is set whatever
    // the result.
    int i = this.fragment.playOrStop(new RingManagerFragment$RingItemLabel(2, position), 2, position);
    this.fragment.mCurPlayRingResItem = item;
    if (i == 1)
    {
      this.fragment.mCurrentPlayCategory = 2;
      i = this.fragment.mCurrentOpenCategory;
      this.fragment.mCurrentOpenCategory = 2;
      int j = this.fragment.mCRAdapter2.getOpenedIndex();
      this.fragment.mCRAdapter2.setPlayingIndex(position);
      this.fragment.mCRAdapter2.setPlayingItem(this.fragment.mCurPlayItem);
      if ((j != position) || (this.fragment.mCurrentOpenCategory != i))
      {
        this.fragment.stopDownload();
        this.fragment.mCRAdapter2.setDownloadState(0);
      }
      this.fragment.closePlayAdapterExcept(2);
      this.fragment.closeAdapterExcept(2);
      this.fragment.mCurNotificationRingItem = new SampleAdapter("colorring", item.getId(), item.getTitle(), item.mSinger, item);
      PlayNotificationManager.getInstance().showNotification(this.fragment.mCurNotificationRingItem);
    }
  }

  public void onClickRingItem(int position, QueryRingResListResult$RingResItem item)
  {
    // Tapping the row body behaves exactly like the play button.
    onClickPlay(position, item);
  }

  @Override
  public void onClickSetColorRing(int position, QueryRingResListResult$RingResItem item)
  {
    if (item != null)
      this.fragment.setColorRing(item, item.isUnCheck());
  }

  @Override
  public void onClickShare(int position, QueryRingResListResult$RingResItem item)
  {
    this.fragment.mCurPlayDetailData = new RingManagerFragment$RingMgPlayDetailData(this.fragment, 2, position, this.fragment.mCRAdapter2, new SampleAdapter("colorring", item.getId(), item.getTitle(), item.mSinger, item), null, item);
    PlayState playState = this.fragment.getPlayer().getPlayState();
    PlayableItem playableItem = this.fragment.getPlayer().getPlayableItem();
    // The ring counts as playing only if this list, this index, state PLAYING and the very same
    // PlayableItem object all match.
    if ((this.fragment.mCurPlayCategory == 2) && (this.fragment.mCurPlayIndex == position) && (playState == PlayState.PLAYING) && (playableItem == this.fragment.mCurPlayItem))
      this.fragment.mIsShareringPlaying = true;
    else
      this.fragment.mIsShareringPlaying = false;
    // Both share fields are set before onClickFreeSend, which is called last so it sees them.
    this.fragment.mShareDymInfo = null;
    this.fragment.mShareRingItem = item;
    this.fragment.onClickFreeSend();
  }
}
