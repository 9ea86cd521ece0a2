package com.iflytek.ui.viewentity;

/**
 * Hears a tap on a row of an EnjoyUserAdapter (the user at that position).
 */
public interface EnjoyUserAdapter$ClickUserListener {

    void onClickUser(int position);
}
