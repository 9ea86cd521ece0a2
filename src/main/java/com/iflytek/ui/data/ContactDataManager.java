package com.iflytek.ui.data;

import java.util.List;

/**
 * Keeps the phone's contacts, one SingleNumContactInfo per number, once ContactFetcher has read
 * them, so that the contact picker opens at once the next time.
 */
public class ContactDataManager {

    private static final ContactDataManager INSTANCE = new ContactDataManager();

    /** The contacts last read; null or empty until a fetch has found some. */
    public volatile List contactList;

    public static ContactDataManager getInstance() {
        return INSTANCE;
    }
}
