package com.iflytek.ui.viewentity;

/**
 * Ids of the lists whose rows report their taps (the "transaction" a tap belongs to).
 */
public class VARule {

    /** The friend-dynamics list. */
    public static final int TRANSACTION_QUERY_FRIEND_DYM2 = 150;
}
