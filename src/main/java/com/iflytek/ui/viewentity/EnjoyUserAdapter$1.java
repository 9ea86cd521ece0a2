package com.iflytek.ui.viewentity;

import android.view.View;

/**
 * The heart of a row of an EnjoyUserAdapter: tells its OnClickEnjoyListener, if one is set.
 */
final class EnjoyUserAdapter$1 implements View.OnClickListener {

    private final EnjoyUserAdapter mAdapter;
    private final int mPosition;

    EnjoyUserAdapter$1(EnjoyUserAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mOnClickEnjoyListener != null) {
            mAdapter.mOnClickEnjoyListener.onClickEnjoy(mPosition);
        }
    }
}
