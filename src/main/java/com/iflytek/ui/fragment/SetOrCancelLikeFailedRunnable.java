/*
 * Holds an error text and an opaque tag until run, then passes both unchanged to the fragment's
 * onSetOrCancelLikeFailed.
 */
package com.iflytek.ui.fragment;

class SetOrCancelLikeFailedRunnable implements Runnable {
    final Object tag;
    final String err;
    final RingManagerFragment fragment;

    SetOrCancelLikeFailedRunnable(RingManagerFragment ringmanagerfragment, String s, Object obj) {
        fragment = ringmanagerfragment;
        err = s;
        tag = obj;
    }

    @Override
    public void run() {
        fragment.onSetOrCancelLikeFailed(err, tag);
    }
}
