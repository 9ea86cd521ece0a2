package com.iflytek.utility;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import com.iflytek.ui.data.ContactDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts from the contacts provider on a worker thread, in the provider's
 * sort order, and hands them to a ContactFetchListener unless cancelled first.
 */
public class ContactFetcher {

    private volatile boolean mCancelled;

    /**
     * single: one SingleNumContactInfo per number (numbers without separators; a contact without
     * a name is named by its number), also kept in ContactDataManager; otherwise one ContactInfo
     * per contact.
     */
    public void fetchContacts(final Activity activity, final boolean single, final ContactFetchListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<SingleNumContactInfo> numbers = new ArrayList<SingleNumContactInfo>();
                Map<Long, ContactInfo> contacts = new LinkedHashMap<Long, ContactInfo>();
                Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
                        new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.SORT_KEY_PRIMARY);
                if (cursor != null) {
                    while (cursor.moveToNext() && !mCancelled) {
                        SingleNumContactInfo info = new SingleNumContactInfo();
                        info.mNumber = PhoneNumberUtils.normalizeNumber(cursor.getString(2));
                        info.mName = StringUtils.isEmpty(cursor.getString(1)) ? info.mNumber : cursor.getString(1);
                        numbers.add(info);
                        contacts.put(cursor.getLong(0), new ContactInfo(cursor.getLong(0), info.mName));
                    }
                    cursor.close();
                }
                if (mCancelled) {
                    return;
                }
                if (single) {
                    ContactDataManager.getInstance().contactList = numbers;
                    listener.onFetcherSingleNubContactsComplete(numbers);
                } else {
                    listener.onFetcherContactsComplete(new ArrayList<ContactInfo>(contacts.values()));
                }
            }
        });
    }

    /** No result is delivered after this. */
    public void cancel() {
        mCancelled = true;
    }
}
