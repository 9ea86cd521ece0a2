/*
 * Shows one ring from a list and toggles its playback through the app's shared player. onCreate
 * reads the extras and sets the result. It also fills the labels, picks a stream URL and sets the
 * starting play state. onClick then flips that state, and showPlaying keeps the button icon in
 * step with it.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.OnlinePlayableItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.utility.StringUtils;

/**
 * A ring's detail page: shows the ring of extra "workid" (title and singer from extra "ringitem"
 * when the list passed it) and plays or stops it; extra "is_play" says it is already playing.
 * It always returns RESULT_OK with the workid, for the list to restore its playing row.
 */
public class RingDetailActivity extends AnimationActivity implements View.OnClickListener {

    private String mUrl;

    private boolean mPlaying;

    private ImageView mPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_detail_layout);
        Intent intent = getIntent();
        String workId = intent.getStringExtra("workid");
        RingResItem item = (RingResItem) intent.getSerializableExtra("ringitem");
        // The result is set first, so leaving by the back key or by go_back both hand the workid
        // back to the caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra("workid", workId));
        ((TextView) findViewById(R.id.ring_detail_title)).setText(item != null ? item.getTitle() : workId);
        ((TextView) findViewById(R.id.ring_detail_singer)).setText(item != null ? item.mSinger : null);
        if (item != null) {
            // Prefers the AAC stream and falls back to the plain audio URL when the AAC one is
            // empty. Without an item, mUrl stays null.
            mUrl = StringUtils.isNotEmpty(item.getAACUrl()) ? item.getAACUrl() : item.getAudioUrl();
        }
        mPlaying = intent.getBooleanExtra("is_play", false);
        mPlayView = (ImageView) findViewById(R.id.ring_detail_play);
        // With no URL the play button is hidden, so a tap can never try to play an empty item.
        mPlayView.setVisibility(StringUtils.isEmpty(mUrl) ? View.GONE : View.VISIBLE);
        mPlayView.setOnClickListener(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        showPlaying();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
            return;
        }
        PlayerService player = MyApplication.getInstance().getPlayerService();
        // The player exists only after MyApplication.initServices has run. Before that a tap does
        // nothing, and the play state and icon stay unchanged.
        if (player == null) {
            return;
        }
        if (mPlaying) {
            player.stopPlayer();
        } else {
            player.play(new OnlinePlayableItem(mUrl));
        }
        mPlaying = !mPlaying;
        showPlaying();
    }

    private void showPlaying() {
        mPlayView.setImageResource(mPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
