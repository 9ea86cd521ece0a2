package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.rank.RankTop;

/**
 * Told when a rank list of the rank tab is tapped.
 */
public interface RankTopClickListener {

    void onClickRankTop(int position, RankTop rankTop);
}
