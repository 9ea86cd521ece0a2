package com.iflytek.ui.fragment.adapter;

/**
 * Told which entry of the Mine page's menu was tapped, by the entry's title string id.
 */
public interface MyPageItemClickListener {

    void onClickMyPageItem(int titleId);
}
