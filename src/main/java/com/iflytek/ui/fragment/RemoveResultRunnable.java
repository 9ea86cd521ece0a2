/*
 * Passes a stored removal result to the fragment handler chosen by request type. Type 168 goes to
 * onRemoveMakeResult, 133 to onRemoveLoveResult, 222 and 126 to onRemoveCRResult, and 149 to
 * onRemoveDownloadResult. The switch matches RingManagerFragment's RemoveNullResultRunnable case
 * for case, so a new request type needs adding to both.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;

class RemoveResultRunnable implements Runnable {
    final int requestTypeId;
    final BaseResult result;
    final RingManagerFragment fragment;

    RemoveResultRunnable(RingManagerFragment ringmanagerfragment, int i, BaseResult baseresult) {
        fragment = ringmanagerfragment;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run() {
        switch (requestTypeId) {
        case 168:
            fragment.onRemoveMakeResult(result);
            break;

        case 133:
            fragment.onRemoveLoveResult(result);
            break;

        case 222:
        case 126:
            fragment.onRemoveCRResult(result);
            break;

        case 149:
            fragment.onRemoveDownloadResult(result);
            break;
        }
    }
}
