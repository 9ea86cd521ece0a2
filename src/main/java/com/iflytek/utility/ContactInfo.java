package com.iflytek.utility;

import java.io.Serializable;

/**
 * A contact picked to get a ring of its own: its id in the contacts provider and its name.
 */
public class ContactInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final long mId;

    public final String mName;

    public ContactInfo(long id, String name) {
        mId = id;
        mName = name;
    }
}
