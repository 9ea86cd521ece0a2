package com.iflytek.ui.viewentity;

import android.view.View;

/**
 * A row of an EnjoyUserAdapter: tells its ClickUserListener, if one is set.
 */
final class EnjoyUserAdapter$2 implements View.OnClickListener {

    private final EnjoyUserAdapter mAdapter;
    private final int mPosition;

    EnjoyUserAdapter$2(EnjoyUserAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mListener != null) {
            mAdapter.mListener.onClickUser(mPosition);
        }
    }
}
