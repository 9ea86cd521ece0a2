/*
 * Runnable posted on the failure path of the "more" queries. For request types 131, 132, 137 and
 * 147 it calls the matching onQueryMore callback with null instead of a result. Other types do
 * nothing.
 */
package com.iflytek.ui.fragment;

class RingManagerFragment$5$1
 implements Runnable
{

    final RingManagerFragment$5 listener;
    final int requestTypeId;

    RingManagerFragment$5$1(RingManagerFragment$5 _pcls5, int i)
    {
        listener = _pcls5;
        requestTypeId = i;
    }

    @Override
    public void run()
    {
        switch(requestTypeId)
        {
        case 131:
            listener.fragment.onQueryMoreMakeResult(null);
            break;
        case 132:
            listener.fragment.onQueryMoreLoveRingResult(null);
            break;
        case 137:
            listener.fragment.onQueryMoreCRResult(null);
            break;
        case 147:
            listener.fragment.onQueryMoreDownloadResult(null);
            break;
        default:
            break;
        }
    }
}
