/*
 * Feeds the contact picker's list: each row shows a contact's name, number and checked state, and
 * shows a letter heading only on the row that posMap records as the first one for that letter.
 * Through SectionIndexer it maps the side bar's letters to those first rows and back, so posMap
 * must hold positions in the current list.
 */
package com.iflytek.ui.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.control.SideBar;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.viewentity.adapter.SimpleListAdapter;
import com.iflytek.utility.SingleNumContactInfo;

import java.util.List;
import java.util.Map;

/**
 * The contact picker's rows: name, number and pick mark, with the letter heading on the first row
 * of each letter (posMap: letter -> position). Tells the SideBar where each letter starts.
 */
public class ContactAdapter extends SimpleListAdapter<Object> implements SectionIndexer {

    /**
     * Letter to the Integer position of the first row under that letter; setPosMap must replace it
     * whenever setList changes the rows.
     */
    private Map mPosMap;

    public ContactAdapter(Activity activity, List list, Map posMap) {
        super(activity, list);
        mPosMap = posMap;
    }

    /**
     * Swaps the rows without notifying the list, so the caller triggers the redraw.
     */
    public void setList(List list) {
        mList = list;
    }

    public List getList() {
        return mList;
    }

    public void setPosMap(Map posMap) {
        mPosMap = posMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.silence_contact_item, parent);
        SingleNumContactInfo info = (SingleNumContactInfo) mList.get(position);
        // A null or empty pinyin prefix files the contact under "#".
        String letter = info.mNamePinYinPrefix == null || info.mNamePinYinPrefix.isEmpty() ? "#" : info.mNamePinYinPrefix;
        TextView catalog = (TextView) view.findViewById(R.id.contact_catalog);
        catalog.setText(letter);
        // A letter absent from mPosMap gives null, which never equals the position, so the heading
        // stays hidden.
        catalog.setVisibility(Integer.valueOf(position).equals(mPosMap.get(letter)) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.contact_name)).setText(info.mName);
        ((TextView) view.findViewById(R.id.contact_number)).setText(info.mNumber);
        ((CheckBox) view.findViewById(R.id.contact_check)).setChecked(info.mSelected);
        return view;
    }

    @Override
    public Object[] getSections() {
        return SideBar.LETTERS.split("");
    }

    /** The first row of the side bar's letter at section, or -1 when no row has it. */
    @Override
    public int getPositionForSection(int section) {
        // section must lie within SideBar.LETTERS or substring throws; section 0 looks up its
        // first character.
        Object position = mPosMap.get(SideBar.LETTERS.substring(section, section + 1));
        return position == null ? -1 : (Integer) position;
    }

    @Override
    public int getSectionForPosition(int position) {
        String prefix = ((SingleNumContactInfo) mList.get(position)).mNamePinYinPrefix;
        // A prefix not found in LETTERS makes indexOf return -1, which is clamped to section 0.
        return Math.max(SideBar.LETTERS.indexOf(prefix == null || prefix.isEmpty() ? "#" : prefix), 0);
    }
}
