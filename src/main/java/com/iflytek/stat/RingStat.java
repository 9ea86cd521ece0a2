/*
 * Holds the string constants that tag logged ring events: one object kind and the operations on a
 * ring, from opening its detail and playing it to setting it as ring, alarm or SMS tone.
 */
package com.iflytek.stat;

/**
 * Codes of the ring events EventLogger records: the kind of object (OT_) and the operation (OPT_).
 */
public class RingStat {

    public static final String OT_CATEGORY = "category";

    /**
     * The logs record the quoted values, so renaming a constant is harmless but changing a value
     * changes what is logged.
     */
    public static final String OPT_ENTER_DETAIL = "enter_detail";
    public static final String OPT_PLAY = "play";
    public static final String OPT_CLICK_DOWNLOAD = "click_download";
    public static final String OPT_SET_RING_SUCCESS = "set_ring_success";
    public static final String OPT_SET_ALRAM_SUCCESS = "set_alarm_success";
    public static final String OPT_SETSMS_SUCCESS = "set_sms_success";
    public static final String OPT_SET_CONTACT_RING = "set_contact_ring";
    public static final String OPT_SET_CR_SUCCESS = "set_cr_success";
    public static final String OPT_SET_OPTCR = "set_optcr";
    public static final String OPT_ORDER_DIYRING = "order_diyring";
}
