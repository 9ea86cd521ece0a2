/*
 * One button toggles a MediaRecorder that writes AMR narrow-band audio to a fixed record.amr in
 * the works folder. A finished recording sets mRecordPath, which enables saving and marks unsaved
 * work. Saving copies that file under a time-stamped name, and the base class's success path calls
 * resetData, which deletes the works-folder file. A recording still in progress does not count as
 * unsaved work.
 */
package com.iflytek.ui.create;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.common.utils.FileManager;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.helper.CacheManager;

import java.io.File;

/**
 * The create screen's record page (tab 1): records the user's voice into the works folder; the
 * recording is the page's unsaved work until it is saved into the output folder.
 */
public class RecordRingFragment extends CreateWorkBaseFragment implements View.OnClickListener {

    private TextView mRecordButton;
    private View mSaveButton;
    private MediaRecorder mRecorder;
    private String mRecordPath;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_ring_layout, container, false);
        mRecordButton = (TextView) view.findViewById(R.id.record_btn);
        mSaveButton = view.findViewById(R.id.save);
        mRecordButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        showState();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The save button copies the file; for any other tap, a live recorder means this tap stops
        // it, and no recorder means it starts one.
        if (v == mSaveButton) {
            saveFile(mRecordPath, "record_" + System.currentTimeMillis(), ".amr");
        } else if (mRecorder != null) {
            try {
                // stop() throws a RuntimeException when nothing valid was recorded; mRecordPath
                // then stays null, since startRecord cleared it, and the recorder is still
                // released.
                mRecorder.stop();
                mRecordPath = getRecordFile().getPath();
            } catch (RuntimeException e) {
                toast(R.string.record_failed);
            }
            mRecorder.release();
            mRecorder = null;
            showState();
        } else {
            startRecord();
        }
    }

    private File getRecordFile() {
        return new File(CacheManager.getInstance().getMyWorksDir(), "record.amr");
    }

    private void startRecord() {
        // Deleting the earlier recording first disables saving while the new one runs, since both
        // use the same file.
        resetData();
        FileManager.ensureDir(CacheManager.getInstance().getMyWorksDir());
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(getRecordFile().getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            toast(R.string.record_failed);
        }
        showState();
    }

    private void showState() {
        mRecordButton.setText(mRecorder != null ? R.string.record_stop : R.string.record_start);
        mSaveButton.setEnabled(mRecordPath != null);
    }

    @Override
    public boolean needSaveData() {
        return mRecordPath != null;
    }

    @Override
    public void resetData() {
        if (mRecordPath != null) {
            new File(mRecordPath).delete();
            mRecordPath = null;
        }
        // resetData can run before the view exists, and showState needs the buttons.
        if (mSaveButton != null) {
            showState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the microphone if the page goes away while recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
