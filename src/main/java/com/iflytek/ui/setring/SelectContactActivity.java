/*
 * Queries the contacts provider for id and display name sorted by name, and lists the names. A tap
 * returns the tapped row's id and name. The adapter holds the cursor, which onDestroy closes.
 */
package com.iflytek.ui.setring;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.iflytek.utility.ContactInfo;

/**
 * Lists the phone's contacts; a tap returns the contact as a ContactInfo in the bundle extra
 * "extra_intent_name" under "extra_bundle_name". Without a contacts provider it returns
 * result code 1.
 */
public class SelectContactActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME);
        // A null cursor means the provider could not be queried, so result code 1 is returned and
        // setup stops before any adapter is set.
        if (cursor == null) {
            setResult(1);
            finish();
            return;
        }
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[] {Contacts.DISPLAY_NAME}, new int[] {android.R.id.text1}, 0));
    }

    @Override
    protected void onDestroy() {
        // The type check skips the close when onCreate finished early and no cursor adapter was
        // set.
        if (getListAdapter() instanceof SimpleCursorAdapter) {
            Cursor cursor = ((SimpleCursorAdapter) getListAdapter()).getCursor();
            if (cursor != null) {
                cursor.close();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) l.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // Column 1 is DISPLAY_NAME by the projection, and id is the row's _ID as the cursor
        // adapter reports it.
        bundle.putSerializable("extra_bundle_name", new ContactInfo(id, cursor.getString(1)));
        setResult(RESULT_OK, new Intent().putExtra("extra_intent_name", bundle));
        finish();
    }
}
