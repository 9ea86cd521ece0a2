package com.iflytek.utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of contacts (ContactInfo) in an Intent extra.
 */
public class ContactListHelper implements Serializable {
    private static final long serialVersionUID = 1L;

    public final ArrayList<ContactInfo> mContacts;

    public ContactListHelper(List contacts) {
        mContacts = new ArrayList<ContactInfo>(contacts);
    }
}
