package com.iflytek.ui.viewentity.adapter;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

/**
 * Hears taps on the rows of a ColorRingAdapter: idx is the row, entry its ring. A list whose
 * adapter plays and opens rows itself (ColorRingAdapter.init()) hears the second form instead,
 * after the adapter has acted. Each method does nothing unless the listener's form has it.
 */
public interface ColorRingListener {

    default void onClickRingItem(int idx, RingResItem entry) {
    }

    /** The play button; in the second form, the ring now plays. */
    default void onClickPlay(int idx, RingResItem entry) {
        onClickPlay(idx, (Object) entry);
    }

    /** The row's expand arrow: opens or closes its action bar. */
    default void onClickOpen(int idx, RingResItem entry) {
    }

    default void onClickLike(int idx, RingResItem entry) {
    }

    default void onClickShare(int idx, RingResItem entry) {
    }

    /** Opens the ring's detail page with its comments. */
    default void onClickComment(int idx, RingResItem entry) {
    }

    default void onClickSetColorRing(int idx, RingResItem entry) {
    }

    default void onClickDownload(int idx, RingResItem entry) {
    }

    /** Pauses or resumes the row's download. */
    default void onClickDownloadCtrl(int idx, RingResItem entry) {
    }

    default void onClickDelete(int idx, RingResItem entry) {
    }

    // The second form.

    default void onClickShare(RingResItem data) {
    }

    /** Send the ring free to someone (the free-send theme). */
    default void onClickFree(RingResItem data) {
    }

    default void onClickRemove(String ringId, int position, RingResItem item) {
    }

    /** The like button. */
    default void onClickEnjoy(RingResItem data) {
    }

    /** Binding a phone number is needed first. */
    default void onBindAccount() {
    }

    /** The adapter opened or closed a row. */
    default void onOpenPosChanged(BaseAdapter adapter) {
    }

    default boolean hasLogined() {
        return true;
    }

    default void onClickPlay(int position, Object data) {
    }

    default void showPlayTip() {
    }

    default void onReset() {
    }

    /** The list's new items are seen. */
    default void onClearNewState(BaseAdapter adapter) {
    }
}
