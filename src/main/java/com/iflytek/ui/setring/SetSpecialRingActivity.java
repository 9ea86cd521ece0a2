package com.iflytek.ui.setring;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactListHelper;
import com.iflytek.utility.RingtoneSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a contact a ring of its own: lists the contacts of extra "contacts" (ContactListHelper)
 * under the ring's name (extra "name"); a tap makes the ring file (extra "path") that contact's
 * ring and closes the page, or tells it could not.
 */
public class SetSpecialRingActivity extends ListActivity {

    private List<ContactInfo> mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        mContacts = ((ContactListHelper) getIntent().getSerializableExtra("contacts")).mContacts;
        List<String> names = new ArrayList<String>();
        for (ContactInfo contact : mContacts) {
            names.add(contact.mName);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (RingtoneSetter.setContactRing(this, mContacts.get(position).mId, getIntent().getStringExtra("path"))) {
            Toast.makeText(this, R.string.set_contact_ring_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.set_contact_ring_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
