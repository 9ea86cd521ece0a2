/*
 * Pairs a friend-dynamic entry with the list adapter that shows it, so both travel as one value.
 */
package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

final class RingManagerFragment$EnjoyTag
{
  public BaseAdapter mAdapter;
  public FriendsDymInfo mInfo;

  public RingManagerFragment$EnjoyTag(FriendsDymInfo info, BaseAdapter adapter)
  {
    this.mInfo = info;
    this.mAdapter = adapter;
  }
}
