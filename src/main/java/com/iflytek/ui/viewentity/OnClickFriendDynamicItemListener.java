package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.http.protocol.askringres.QueryAskRingListResult$AskRingItem;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.http.protocol.queryhomeres.ActivityItem;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

/**
 * Hears the taps on a friend-dynamics row (MyFriendsDynamicdapter): the row, its author, its
 * play and download buttons, and a suit, album, activity, ask-ring or exclusive item; each with
 * the row's index and the list (transaction) or report id it belongs to.
 */
public interface OnClickFriendDynamicItemListener {

    void onItemSuitViewClick(View v, int category, Object item, int index, String reportId);

    void onItemAskRingClick(View v, QueryAskRingListResult$AskRingItem item, int index, String reportId);

    void onItemActivityClick(View v, ActivityItem item, int index, String reportId);

    void onItemDuJiaClick(View v, FriendsDymInfo2 info, int index, int transaction, String remark, Object extra);

    void onItemAuthorHeadViewClick(View v, AccountInfo author, int index, int transaction);

    void onItemClick(View v, int index, int transaction);

    void onItemPlayBtnClick(View v, int index, FriendsDymInfo2 info);

    void onDownloadControlClick(View v, int downloadState);
}
