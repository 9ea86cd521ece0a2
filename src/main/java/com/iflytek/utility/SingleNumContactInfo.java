package com.iflytek.utility;

import java.io.Serializable;

/**
 * One phone number of a contact, as the contact picker lists it: a contact with two numbers gives
 * two of these. Holds the name's pinyin for search and the letter index, and the pick state.
 */
public class SingleNumContactInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mNumber;
    public String mName;
    public boolean mSelected;
    public boolean mHasSetRing;
    /** Upper-case first letter of the name's pinyin; empty when the name starts with no letter. */
    public String mNamePinYinPrefix;
    /** Lower-case pinyin of the whole name, for search. */
    public String mNamePinYin;

    public String getPhoneNumber() {
        return mNumber;
    }

    public String getContactName() {
        return mName;
    }
}
