/*
 * Tests quiet hours with its own runner setup instead of the shared base class. A contacts
 * provider registered under the contacts authority feeds the picker, and results are read back
 * from the forever cache under the no-disturb key. One test picks contacts through search and
 * hands the picker's result to the settings page by hand. Another holds the application's monitor
 * so contact loading stalls while OK is pressed. The last sets a window around the current hour
 * and sets the telephony call state to read the ringer mode during each call.
 */
package com.iflytek.ui;

import static com.iflytek.ui.StandInTestBase.start;
import static com.iflytek.ui.StandInTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.adapter.WhiteListAdapter;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** J25: quiet hours: the whitelist picked from the contacts is saved, and the saved rules act on incoming calls. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbTest {

    /** The host's contacts provider, holding three phone numbers (in pinyin order). */
    public static class Contacts extends ContentProvider {
        /**
         * Columns are contact id, name and number; the numbers mix spaces, no separators and
         * dashes so that the saved keys show the separators stripped.
         */
        static final String[][] ROWS = {{"1", "李四", "139 0000 0002"}, {"2", "王五", "13700000003"}, {"3", "张三", "138-0000-0001"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any projection is accepted: id and number columns get their values, and every other
            // column gets the name. Selection and sort are ignored, so all three rows are always
            // returned and search filtering must happen in the app.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = Phone.CONTACT_ID.equals(projection[i]) ? row[0] : Phone.NUMBER.equals(projection[i]) ? row[2] : row[1];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registered before the app's services start, so that contact reads reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CacheForEverHelper.init(MyApplication.getInstance());
        // Drops any contact list kept from an earlier test so each test loads from the provider
        // again.
        ContactDataManager.getInstance().contactList = null;
        MyApplication.getInstance().initServices();
    }

    static PhoneNoDisturb saved() {
        // Null until quiet-hours settings have been saved.
        return (PhoneNoDisturb) CacheForEverHelper.getCache(MyApplication.KEY_NO_DISTURB);
    }

    @Test
    public void pickedContactsAreSavedAsWhitelistAndRemovalIsSaved() throws Exception {
        NoDisturbSettingsActivity settings = start(NoDisturbSettingsActivity.class);
        settings.findViewById(R.id.sel_contact).performClick();
        // The same request intent is used to start the picker and to deliver its result.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = start(SelectSilenceContactActivity.class, pick);
        ListView contacts = picker.findViewById(R.id.contact_list);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        // A null view at position 0 picks the first contact in list order.
        contacts.performItemClick(null, 0, 0);
        // a search, cleared and typed again, still finds the contact (by pinyin) to pick
        EditText search = picker.findViewById(R.id.edit);
        search.setText("wang");
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        search.setText("");
        search.setText("zhang");
        // The search is set, cleared, then set again, and each change must narrow the list to one
        // row.
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        // Position 0 is now the only search match.
        contacts.performItemClick(null, 0, 0);
        picker.findViewById(R.id.diy).performClick();
        // The picker's result is passed to the settings page by hand, with the original request
        // intent.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Map<String, String> white = new HashMap<>();
        white.put("13900000002", "李四");
        white.put("13800000001", "张三");
        // Keys are numbers with spaces and dashes removed; for example, 139 0000 0002 is saved as
        // 13900000002.
        waitFor(() -> saved() != null && white.equals(saved().mWhiteMap));
        ListView rows = settings.findViewById(R.id.list_view);
        // The list has a header, so its adapter wraps the whitelist adapter in a
        // HeaderViewListAdapter.
        WhiteListAdapter adapter = (WhiteListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 2);
        adapter.getView(0, null, rows).findViewById(R.id.white_remove).performClick();
        // Removal is saved at once; the entry left shows that row 0 held the 139 number.
        assertEquals(Collections.singletonMap("13800000001", "张三"), saved().mWhiteMap);
    }

    @Test
    public void okWaitsForTheWhitelistedContactsToLoad() throws Exception {
        // With a number already whitelisted, the picker must have contacts loaded before OK can
        // return its selection.
        MyApplication.getInstance().getPhoneNoDisturb().mWhiteMap.put("13800000001", "张三");
        Activity picker;
        synchronized (MyApplication.getInstance()) { // the loading task waits here, the contacts fetched
            picker = start(SelectSilenceContactActivity.class);
            // The progress dialog closes, yet the list is still empty, and OK must leave the
            // picker open.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            picker.findViewById(R.id.diy).performClick();
            assertFalse(picker.isFinishing());
        }
        ListView contacts = picker.findViewById(R.id.contact_list);
        // Once the monitor is released, the task fills the list and OK can finish.
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        picker.findViewById(R.id.diy).performClick();
        assertTrue(picker.isFinishing());
        // The result carries the one whitelisted number under WHITE_LIST.
        assertEquals(1, ((Map) shadowOf(picker).getResultIntent().getSerializableExtra("WHITE_LIST")).size());
    }

    @Test
    public void callsInTheWindowAreSilencedUnlessWhitelistedOrRepeated() {
        MyApplication.getInstance().getPhoneNoDisturb().setWhiteMap(Collections.singletonMap("13800000001", "张三"));
        NoDisturbSettingsActivity settings = start(NoDisturbSettingsActivity.class);
        // Turns quiet hours on.
        settings.findViewById(R.id.work_switch).performClick();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Adding 23 before mod 24 gives the previous hour without going negative; at hour 0 the
        // window runs from 23 to 1, across midnight.
        setTime(settings, R.id.starttime_area, (hour + 23) % 24);
        setTime(settings, R.id.endtime_area, (hour + 1) % 24);

        assertEquals(AudioManager.RINGER_MODE_SILENT, ring("13900000009"));
        // The whitelisted number rings even with a country prefix and spaces.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ring("+86 138 0000 0001"));
        // A second call from the same number is still silenced while repeat is off.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ring("13900000009"));
        settings.findViewById(R.id.repeat_switch).performClick();
        // With the repeat switch on, a number that has called before rings.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ring("13900000009"));

        setTime(settings, R.id.starttime_area, (hour + 1) % 24);
        // The window now starts an hour ahead, so the current time is outside it and any number
        // rings.
        setTime(settings, R.id.endtime_area, (hour + 2) % 24);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ring("13700000007"));
    }

    /** Picks hour:00 in the time dialog that the area opens. */
    static void setTime(Activity settings, int area, int hour) {
        settings.findViewById(area).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so window edges fall on whole hours.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The ringer mode while number rings; once the call ends the ringer is back to normal. */
    static int ring(String number) {
        AudioManager audio = MyApplication.getInstance().getSystemService(AudioManager.class);
        // The shadow sets the call state with a number, which registered call-state listeners
        // receive.
        ShadowTelephonyManager phone = shadowOf(MyApplication.getInstance().getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // Read while ringing, before the idle state restores the mode.
        int mode = audio.getRingerMode();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Each call end must restore normal mode, so a test fails here if it does not.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        return mode;
    }
}
