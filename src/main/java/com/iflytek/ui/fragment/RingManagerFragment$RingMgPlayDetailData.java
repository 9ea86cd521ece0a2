/*
 * Extends the base play-detail record of category, index, adapter and notification item with the
 * friend-dynamic entry and ring-list item the playback came from. The color-ring list callbacks
 * pass null dynamic info together with the row's ring item.
 */
package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult$RingResItem;
import com.iflytek.playnotification.SampleAdapter;

class RingManagerFragment$RingMgPlayDetailData extends BaseBLIVFragment$PlayDetailData
{
  final RingManagerFragment fragment;
  /**
   * Null when built by the color-ring list callbacks.
   */
  public FriendsDymInfo mFdsDymInfo;
  public QueryRingResListResult$RingResItem mPlayingResItem;

  public RingManagerFragment$RingMgPlayDetailData(RingManagerFragment fragment, int category, int index, BaseAdapter adapter, SampleAdapter notificationItem, FriendsDymInfo fdsDymInfo, QueryRingResListResult$RingResItem playingResItem)
  {
    super(category, index, adapter, notificationItem);
    this.fragment = fragment;
    this.mFdsDymInfo = fdsDymInfo;
    this.mPlayingResItem = playingResItem;
  }
}
