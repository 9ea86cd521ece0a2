/*
 * Three requests fill the page: speakers, background-music categories and, when the host wants a
 * saved work shown, themes. All answers are moved to the UI thread and dispatched by request id in
 * onResult. Choosing a speaker sets both mText and mSavedText to its sample text, the editor's
 * result changes only mText, and a successful save copies mText into mSavedText, so needSaveData
 * compares the two. Sample cells play through the shared PlayerService, and a local broadcast
 * receiver redraws their loading state as the player changes.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.HorizontalListView;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingResult;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.diysquare.DiyThemeRequest;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;
import com.iflytek.http.protocol.querybackgroundmusiccategory.QueryBackgroundmusicCategoryRequest;
import com.iflytek.http.protocol.querybackgroundmusiccategory.QueryBackgroundmusicCategoryResult;
import com.iflytek.http.protocol.querybackgroundmusics.Category$BgAudio;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.http.protocol.ttstemplate.TTSTemplate;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateRequest;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.SessionManager;
import com.iflytek.ui.act.TTSContextEditActivity;
import com.iflytek.ui.act.TTSContextEditActivityForLowApi;
import com.iflytek.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The create screen's TTS page (tab 0): the user picks a speaker (TTS template), edits its text in
 * the text editor, may pick background music, listen to the speaker's samples and, when the work
 * is made for none, pick its theme. Saving sends the work to the server, which synthesizes and
 * keeps it (DiyRingRequest). The text differing from the last saved one is the unsaved work.
 */
public class TTSRingFragment extends CreateWorkBaseFragment implements HttpResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener, TTSAnchorAdapter$OnTTSTemplateSelectListener,
        TTSBgAdapter$OnItemSelectedListener, SelectTopicAdapter$OnThemeClickListener {

    /**
     * Request code of the text editor, checked in onActivityResult.
     */
    private static final int REQUEST_EDIT = 1;

    private HorizontalListView mAnchorList;
    private HorizontalListView mBgList;
    private HorizontalListView mVoicerList;
    private ListView mTopicList;
    private TextView mTextView;
    private TextView mThemeView;
    /**
     * Cell width of the three horizontal lists: 64 dp converted to pixels in createView.
     */
    private int mItemWidth;

    private TTSAnchorAdapter mAnchorAdapter;
    private VoicerChangeAdapter mVoicerAdapter;

    private TTSTemplate mTemplate;
    /**
     * The current speaker's samples. They are never null once a speaker is chosen, and they are
     * also the source of the sample cells, index for index.
     */
    private ArrayList mSamples;
    private String mText;
    /**
     * Text last taken as saved: the speaker's sample text, or the text of the last successful
     * save.
     */
    private String mSavedText;
    private Category$BgAudio mBgAudio;
    private DiyTheme mTheme;
    /**
     * Item handed to the player for the tapped sample, or null when nothing from this page is
     * playing; it is compared by identity with the player's current item.
     */
    private PlayableItem mPlayItem;
    /**
     * Position of the last tapped sample cell; it is -1 after the cells are rebuilt.
     */
    private int mVoicerPos = -1;

    private final BroadcastReceiver mPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlayState();
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tts_ring_layout, container, false);
        mAnchorList = (HorizontalListView) view.findViewById(R.id.anchor_list);
        mBgList = (HorizontalListView) view.findViewById(R.id.bg_list);
        mVoicerList = (HorizontalListView) view.findViewById(R.id.voicer_list);
        mTopicList = (ListView) view.findViewById(R.id.topic_list);
        mTextView = (TextView) view.findViewById(R.id.tts_text);
        mThemeView = (TextView) view.findViewById(R.id.theme_tv);
        mTextView.setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        mVoicerList.setOnItemClickListener(this);
        mItemWidth = DisplayUtils.dpToPx(64, mActivity);
        // Player state changes, completion and errors all redraw the loading mark; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(PlayerService.ACTION_STATE_CHANGED);
        filter.addAction(PlayerService.ACTION_COMPLETE);
        filter.addAction(PlayerService.ACTION_ERROR);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayerReceiver, filter);
        return view;
    }

    @Override
    protected void onHandleInitLogic() {
        send(new TTSTemplateRequest());
        send(new QueryBackgroundmusicCategoryRequest());
        // Without the theme request the theme list is hidden and mTheme stays null, so saving uses
        // the host's theme id.
        if (((CreateWorkActivity) mActivity).needShowSaveWorkVisilibity()) {
            send(new DiyThemeRequest());
        } else {
            mTopicList.setVisibility(View.GONE);
        }
    }

    private void send(ProtocolRequest request) {
        // The request name is passed as the content argument of the sender.
        HttpRequestSender.send(request, this, request.getRequestName(), mActivity);
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
        // Posting to the UI thread lets onResult update views and the fields that the tap handlers
        // also use.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResult(result, requestId);
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestId, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                toast(R.string.network_exception_retry_later);
            }
        });
    }

    private void onResult(BaseResult result, int requestId) {
        // The save answer is checked before the general failure branch, so its wait dialog is
        // dismissed whether it succeeded or not. Copying mText into mSavedText makes needSaveData
        // false until the text changes again.
        if (requestId == DiyRingRequest.ID) {
            dismissWaitDialog();
            if (result.requestSuccess()) {
                mSavedText = mText;
                ((CreateWorkActivity) mActivity).onWorkSaveSucess(((DiyRingResult) result).mScore);
            } else {
                toast(result.getReturnDesc());
            }
        } else if (!result.requestSuccess()) {
            toast(result.getReturnDesc());
        } else if (requestId == TTSTemplateRequest.ID) {
            List templates = ((TTSTemplateResult) result).mTTSTemplateList;
            mAnchorAdapter = new TTSAnchorAdapter(mActivity, templates, mItemWidth, this);
            mAnchorList.setAdapter(mAnchorAdapter);
            // An empty template list leaves no speaker chosen, so mTemplate stays null and onClick
            // ignores taps.
            if (!templates.isEmpty()) {
                onItemSelect((TTSTemplate) templates.get(0));
            }
        } else if (requestId == QueryBackgroundmusicCategoryRequest.ID) {
            List categories = ((QueryBackgroundmusicCategoryResult) result).getCategoryList();
            mBgList.setAdapter(new TTSBgAdapter(mActivity, categories, this));
        } else if (requestId == DiyThemeRequest.ID) {
            mTopicList.setAdapter(new SelectTopicAdapter(mActivity, ((DiyThemeResult) result).mDiyThemes, this));
        }
    }

    /** A speaker was chosen: its sample text (one of its default samples) becomes the text. */
    @Override
    public void onItemSelect(TTSTemplate template) {
        mTemplate = template;
        // A template without samples gets an empty list, so showText builds no cells and
        // onItemClick ignores every tap.
        mSamples = template.mTtsSamples != null ? template.mTtsSamples : new ArrayList();
        TTSSample sample = template.getRandomSample();
        // Setting mSavedText before showText means a newly chosen speaker holds no unsaved work;
        // without a sample, the default string resource is used.
        mSavedText = sample != null ? sample.text : getString(R.string.default_tts_sample);
        showText(mSavedText);
    }

    @Override
    public void onSuggestClick() {
        toast(R.string.tts_suggest_tip);
    }

    @Override
    public void onItemSelected(int pos, Category$BgAudio bgaudio) {
        mBgAudio = bgaudio;
    }

    @Override
    public void onClickTheme(DiyTheme theme) {
        mTheme = theme;
        mThemeView.setText(getString(R.string.tts_work_theme, theme.name));
    }

    /** Shows the text and the samples to listen to. */
    private void showText(String text) {
        mText = text;
        mTextView.setText(text);
        List voicers = new ArrayList();
        for (Object sample : mSamples) {
            voicers.add(new SampleVoicer((TTSSample) sample));
        }
        if (mVoicerAdapter != null) {
            // The old voicer adapter is destroyed before the new one replaces it.
            mVoicerAdapter.onDestroy();
        }
        mVoicerAdapter = new VoicerChangeAdapter(mActivity, voicers, mItemWidth);
        // Reset to -1 so the first tap on the new cells starts playback instead of stopping it.
        mVoicerPos = -1;
        mVoicerList.setAdapter(mVoicerAdapter);
    }

    /** A sample was tapped: plays its audio, or stops it when it is the one playing. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mSamples.size()) {
            return;
        }
        PlayerService player = MyApplication.getInstance().getPlayerService();
        // A tap stops playback only when it hits the same cell whose item is still the player's
        // current one. Example: tapping cell 2 plays it, and tapping 2 again stops it. Tapping 3
        // instead, or tapping 2 after another item took the player, plays a new item.
        boolean playing = mPlayItem != null && mPlayItem == player.getCurrentItem() && position == mVoicerPos;
        // The player is stopped in every case before a new item may start.
        player.stopPlayer();
        mPlayItem = playing ? null : new PlayableItem(((TTSSample) mSamples.get(position)).sampleaudio);
        mVoicerPos = position;
        mVoicerAdapter.setSelectPos(position);
        mVoicerAdapter.setPlayItem(mPlayItem);
        if (mPlayItem != null) {
            player.play(mPlayItem);
        }
        showPlayState();
    }

    private void showPlayState() {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        if (mVoicerAdapter != null && player != null) {
            // Loading shows while this page's item is current but not yet in the PLAYING state.
            mVoicerAdapter.setShowLoading(mPlayItem != null && mPlayItem == player.getCurrentItem()
                    && player.getPlayState() != PlayState.PLAYING);
            mVoicerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Until a speaker is chosen, neither the text nor the save button does anything.
        if (mTemplate == null) {
            return;
        }
        if (v == mTextView) {
            // Below API level 11 the editor's low-API variant is opened.
            Intent intent = new Intent(mActivity, Build.VERSION.SDK_INT < 11 ? TTSContextEditActivityForLowApi.class
                    : TTSContextEditActivity.class);
            intent.putExtra("key_sample", mSamples);
            intent.putExtra("key_bg_url", mTemplate.backimg);
            startActivityForResult(intent, REQUEST_EDIT);
        } else {
            CreateWorkActivity host = (CreateWorkActivity) mActivity;
            // A theme picked on this page wins over the host's theme id; with no background music
            // chosen, a null audio id is sent.
            String themeId = mTheme != null ? mTheme.id : host.getSaveWorkThemeId();
            String bgAudioId = mBgAudio != null ? mBgAudio.mAudioId : null;
            // The wait dialog is dismissed by the save answer or by onHttpRequestError.
            showWaitDialog(true, 0, DiyRingRequest.ID);
            send(new DiyRingRequest(SessionManager.getInstance().getUserId(), mText, mTemplate.ttsid, bgAudioId,
                    host.getSaveWorkActId(), themeId));
        }
    }

    /** The editor gives back the samples, the edited one first. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            mSamples = (ArrayList) data.getSerializableExtra("key_sample");
            // Written back into the template, so choosing this speaker again keeps the edited
            // samples.
            mTemplate.mTtsSamples = mSamples;
            // Only mText changes here, so the edited text counts as unsaved until it is saved or
            // resetData shows mSavedText again.
            showText(((TTSSample) mSamples.get(0)).text);
        }
    }

    @Override
    public boolean needSaveData() {
        // False before any speaker is chosen, while mText is still null.
        return mText != null && !mText.equals(mSavedText);
    }

    @Override
    public void resetData() {
        if (needSaveData()) {
            showText(mSavedText);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in createView.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayerReceiver);
        if (mAnchorAdapter != null) {
            mAnchorAdapter.onDestroy();
        }
        if (mVoicerAdapter != null) {
            mVoicerAdapter.onDestroy();
        }
    }

    /** A sample to listen to, shown with its speaker's picture. */
    private class SampleVoicer implements VoiceChangeAdapter$VoiceChangeDataInterface {

        private final TTSSample mSample;

        SampleVoicer(TTSSample sample) {
            mSample = sample;
        }

        @Override
        public String getPicName() {
            // Read when called, so a cell shows the picture of whichever speaker is chosen at that
            // time.
            return mTemplate.simg;
        }

        @Override
        public String getTitle() {
            return mSample.name;
        }

        @Override
        public int getPicType() {
            return 1;
        }
    }
}
