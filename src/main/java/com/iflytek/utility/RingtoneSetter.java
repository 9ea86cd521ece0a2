package com.iflytek.utility;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import java.io.File;

/**
 * Makes a ring file the phone's default ringtone (a), alarm (b) or notification and SMS tone (c)
 * through RingtoneManager, or a contact's own ring through the contacts provider; false when the
 * system refuses. The name is part of the callers' form.
 */
public class RingtoneSetter {

    public static boolean setRingtone(Context context, String path, String name) {
        return setDefault(context, RingtoneManager.TYPE_RINGTONE, path);
    }

    public static boolean setAlarm(Context context, String path, String name) {
        return setDefault(context, RingtoneManager.TYPE_ALARM, path);
    }

    public static boolean setNotification(Context context, String path, String name) {
        return setDefault(context, RingtoneManager.TYPE_NOTIFICATION, path);
    }

    /** type is a RingtoneManager type. */
    public static boolean setDefault(Context context, int type, String path) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.fromFile(new File(path)));
            return true;
        } catch (RuntimeException e) {
            LogUtil.log("bf", "ring not set: " + e);
            return false;
        }
    }

    public static boolean setContactRing(Context context, long contactId, String path) {
        ContentValues values = new ContentValues();
        values.put(Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(path)).toString());
        try {
            return context.getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                    values, null, null) > 0;
        } catch (RuntimeException e) {
            LogUtil.log("bf", "contact ring not set: " + e);
            return false;
        }
    }
}
