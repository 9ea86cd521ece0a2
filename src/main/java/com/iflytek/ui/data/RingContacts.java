package com.iflytek.ui.data;

import android.content.Context;

import java.util.List;

/**
 * The phone's contacts for the ring actions: getInstance() holds the list (contacts) last read for
 * the contact ring, needsRead() tells it has yet to be read. isImported(ctx) tells whether the
 * contacts were imported as friends before, setImported(ctx) records that they were.
 */
public class RingContacts {

    private static final RingContacts INSTANCE = new RingContacts();
    private static final String PREFS = "contacts";

    /** The contacts (ContactInfo) last read; null until then. */
    public List contacts;

    public static RingContacts getInstance() {
        return INSTANCE;
    }

    public boolean needsRead() {
        return contacts == null;
    }

    public static boolean isImported(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("imported", false);
    }

    public static void setImported(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("imported", true).apply();
    }
}
