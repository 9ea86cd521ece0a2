package com.iflytek.ui.helper;

import com.iflytek.utility.SingleNumContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches a contact list on a worker thread: a contact matches when its name, its number or the
 * pinyin of its name holds the text (case ignored). Only the latest search is reported.
 */
public class ContactFilter {

    private final List mContacts;
    private final OnFilterResultListener mListener;
    private volatile int mSearch;

    public ContactFilter(List contacts, OnFilterResultListener listener) {
        mContacts = contacts;
        mListener = listener;
    }

    public void filter(String text) {
        final int search = ++mSearch;
        final String key = text.toLowerCase(Locale.getDefault());
        final List contacts = new ArrayList(mContacts);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SingleNumContactInfo> result = new ArrayList<SingleNumContactInfo>();
                for (Object o : contacts) {
                    SingleNumContactInfo info = (SingleNumContactInfo) o;
                    if (contains(info.mName, key) || contains(info.mNumber, key) || contains(info.mNamePinYin, key)) {
                        result.add(info);
                    }
                }
                if (search == mSearch) {
                    mListener.onFilterResult(result);
                }
            }
        }).start();
    }

    private static boolean contains(String s, String key) {
        return s != null && s.toLowerCase(Locale.getDefault()).contains(key);
    }
}
