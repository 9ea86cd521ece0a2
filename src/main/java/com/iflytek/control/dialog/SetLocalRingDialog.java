package com.iflytek.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.setring.SelectContactActivity;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.RingtoneSetter;

/**
 * Offers a downloaded ring file as ringtone (1), alarm (2), SMS tone (3) or a contact's ring (4),
 * and lets the user listen to it first. The contact is picked through SelectContactActivity,
 * started from the fragment for the request code given; its result comes back through
 * {@link #a(ContactInfo)}.
 */
public class SetLocalRingDialog extends Dialog implements View.OnClickListener {

    private static final int[] OPTION_IDS = {R.id.set_ring_phone, R.id.set_ring_alarm, R.id.set_ring_sms,
            R.id.set_ring_contact};

    private static final int[] SUCCESS_TIPS = {R.string.set_ringring_success, R.string.set_alarm_success,
            R.string.set_sms_success, R.string.set_contact_ring_success};

    private final Fragment mFragment;

    private final int mRequestCode;

    private final String mPath;

    private final DialogPlayListener mPlayListener;

    private SetRingResultListener mResultListener;

    private ContactInfo mContactInfo;

    /** The work id, type and handler are part of the callers' form; the dialog does not need them. */
    public SetLocalRingDialog(Activity activity, Fragment fragment, int requestCode, String workId,
            String workType, String path, String name, Handler handler, DialogPlayListener playListener) {
        super(activity);
        mFragment = fragment;
        mRequestCode = requestCode;
        mPath = path;
        mPlayListener = playListener;
        setContentView(R.layout.set_local_ring_dialog);
        ((TextView) findViewById(R.id.set_ring_name)).setText(name);
        for (int id : OPTION_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.set_ring_play).setOnClickListener(this);
        findViewById(R.id.set_ring_cancel).setOnClickListener(this);
    }

    public void setResultListener(SetRingResultListener listener) {
        mResultListener = listener;
    }

    public void showDialog() {
        show();
    }

    public void setContactInfo(ContactInfo info) {
        mContactInfo = info;
    }

    /** Gives the picked contact the ring, through the contacts provider. */
    public void setContactRing() {
        if (mContactInfo == null) {
            return;
        }
        report(4, RingtoneSetter.setContactRing(getContext(), mContactInfo.mId, mPath));
    }

    /**
     * For a dialog shown while its ring still downloads: the ring's AAC URL, then the end of the
     * download. This dialog is made with the finished file, so neither changes it.
     */
    public void setRingurl_aac(String url) {
    }

    public void onDownloadRingOk() {
    }

    /** Stops the ring if this dialog is playing it. */
    public void stopPlay() {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        PlayableItem item = player != null ? player.getCurrentItem() : null;
        if (item != null && mPath.equals(item.getSource())) {
            player.stopPlayer();
        }
    }

    public void setRingForContact(ContactInfo info) {
        setContactInfo(info);
        setContactRing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_ring_play) {
            PlayerService player = MyApplication.getInstance().getPlayerService();
            if (player != null) {
                player.play(mPath);
                mPlayListener.onDialogPlayStart();
            }
        } else if (id == R.id.set_ring_cancel) {
            stopPlay();
            dismiss();
            if (mResultListener != null) {
                mResultListener.onCancelSet();
            }
        } else if (id == R.id.set_ring_contact) {
            mFragment.startActivityForResult(new Intent(getContext(), SelectContactActivity.class), mRequestCode);
        } else {
            int type = id == R.id.set_ring_phone ? RingtoneManager.TYPE_RINGTONE
                    : id == R.id.set_ring_alarm ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION;
            report(id == R.id.set_ring_phone ? 1 : id == R.id.set_ring_alarm ? 2 : 3, RingtoneSetter.setDefault(getContext(), type, mPath));
        }
    }

    private void report(int option, boolean ok) {
        if (ok) {
            Toast.makeText(getContext(), SUCCESS_TIPS[option - 1], Toast.LENGTH_SHORT).show();
            stopPlay();
            dismiss();
        }
        if (mResultListener != null) {
            if (ok) {
                mResultListener.onSetSuccess(option);
            } else {
                mResultListener.onSetFailed(option);
            }
        }
    }
}
