/*
 * Calls the fragment's removal handler for a request type with a null result. Type 168 goes to
 * onRemoveMakeResult, 133 to onRemoveLoveResult, 149 to onRemoveDownloadResult.
 */
package com.iflytek.ui.fragment;

class RemoveNullResultRunnable implements Runnable {
    final int requestTypeId;
    final RingManagerFragment fragment;

    RemoveNullResultRunnable(RingManagerFragment ringmanagerfragment, int i) {
        fragment = ringmanagerfragment;
        requestTypeId = i;
    }

    @Override
    public void run() {
        switch (requestTypeId) {
        case 168:
            fragment.onRemoveMakeResult(null);
            break;

        case 133:
            fragment.onRemoveLoveResult(null);
            break;

        // Two request types, 222 and 126, share the CR removal handler. Ids not listed are
        // ignored.
        case 222:
        case 126:
            fragment.onRemoveCRResult(null);
            break;

        case 149:
            fragment.onRemoveDownloadResult(null);
            break;
        }
    }
}
