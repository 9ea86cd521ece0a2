package com.iflytek.ui.bussness;

/**
 * Kinds of order the colour-ring business reports to onOrderRingtoneSuccess.
 */
public class OrderConstants {

    /** A colour ring was ordered. */
    public static final int a = 1;
}
