package com.iflytek.utility;

import android.app.Activity;
import android.content.Context;

/**
 * Short names of {@link ContactFetcher}: a(ctx, l) reads one entry per phone number, a(ctx, flag,
 * l) one per contact (the flag is part of the callers' form), a() cancels. The context is the
 * activity.
 */
public class RingContactFetcher extends ContactFetcher {

    public void fetchPerNumber(Context context, ContactFetchListener listener) {
        fetchContacts((Activity) context, true, listener);
    }

    public void fetchPerContact(Context context, boolean flag, ContactFetchListener listener) {
        fetchContacts((Activity) context, false, listener);
    }

}
