/*
 * Confirmation-dialog handler for removing an item. Cancel does nothing. OK stores the position in
 * the fragment's mRemoveIndex, then calls removeCRItem with the item's id.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult$RingResItem;

class RingManagerFragment$9$1
    implements DialogClickListener
{

    final RingManagerFragment$9 listener;
    final int position;
    final QueryRingResListResult$RingResItem info;

    RingManagerFragment$9$1(RingManagerFragment$9 _pcls9, int i, QueryRingResListResult$RingResItem ringresitem)
    {
        listener = _pcls9;
        position = i;
        info = ringresitem;
    }

    @Override
    public void onClickCancel()
    {
    }

    @Override
    public void onClickOk()
    {
        listener.fragment.mRemoveIndex = position;
        String s = info.getId();
        listener.fragment.removeCRItem(s);
    }
}
