/*
 * Reads the title and file path of every external audio item into two parallel lists, shows the
 * titles as a single-choice list, and enables saving once a row is tapped. Saving copies the
 * chosen file through the base class. Its success path calls resetData, which clears the choice,
 * so the page no longer counts as holding unsaved work.
 */
package com.iflytek.ui.create;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.ringdiyclient.ringedit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The create screen's local music page (tab 2): lists the phone's music; the chosen song is the
 * page's unsaved work until it is saved into the output folder as a work.
 */
public class LocalMusicEditFragment extends CreateWorkBaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ListView mList;
    private View mSaveButton;
    /**
     * Parallel lists: the title at an index belongs to the path at the same index, which is also
     * the row position in the list.
     */
    private final List<String> mTitles = new ArrayList<String>();
    private final List<String> mPaths = new ArrayList<String>();
    private int mChosen = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_music_layout, container, false);
        mList = (ListView) view.findViewById(R.id.music_list);
        mSaveButton = view.findViewById(R.id.save);
        mSaveButton.setOnClickListener(this);
        mSaveButton.setEnabled(false);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void onHandleInitLogic() {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is TITLE, 1 is DATA.
                mTitles.add(cursor.getString(0));
                mPaths.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // Without read permission the lists stay empty, and the adapter below is still set.
            toast(R.string.local_music_no_permission);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mList.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, mTitles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mChosen = position;
        mSaveButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the save button uses this listener, and it is enabled only after a row click has
        // set mChosen. The extension is kept only when the last dot follows the last slash:
        // /music/a.mp3 gives .mp3, while /a.b/song or a name with no dot gives an empty string.
        String path = mPaths.get(mChosen);
        int dot = path.lastIndexOf('.');
        saveFile(path, mTitles.get(mChosen), dot > path.lastIndexOf('/') ? path.substring(dot) : "");
    }

    @Override
    public boolean needSaveData() {
        return mChosen >= 0;
    }

    @Override
    public void resetData() {
        mChosen = -1;
        // resetData may run before createView, while the list is still null.
        if (mList != null) {
            mList.clearChoices();
            mList.requestLayout();
            mSaveButton.setEnabled(false);
        }
    }
}
