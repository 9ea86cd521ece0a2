package com.iflytek.stat;

/**
 * Codes of the page events StatReporter records: the kind of location (LOCTYPE_) and of object
 * (OBJTYPE_).
 */
public class NewStat {

    public static final String LOCTYPE_GOODAPP = "goodapp";
    public static final String OBJTYPE_GOODAPP = "goodapp";
}
