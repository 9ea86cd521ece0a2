/*
 * Runnable posted when a refresh query fails. For request types 131, 132, 137 and 147 it calls the
 * matching onRefresh callback with null in place of a result. Any other request type is ignored.
 */
package com.iflytek.ui.fragment;

class RingManagerFragment$6$1
 implements Runnable
{

    final RingManagerFragment$6 listener;
    final int requestTypeId;

    RingManagerFragment$6$1(RingManagerFragment$6 _pcls6, int i)
    {
        listener = _pcls6;
        requestTypeId = i;
    }

    @Override
    public void run()
    {
        switch(requestTypeId)
        {
        case 131:
            listener.fragment.onRefreshMakeResult(null);
            break;
        case 132:
            listener.fragment.onRefreshLoveRingResult(null);
            break;
        case 137:
            listener.fragment.onRefreshCRResult(null);
            break;
        case 147:
            listener.fragment.onRefreshDownloadResult(null);
            break;
        default:
            break;
        }
    }
}
