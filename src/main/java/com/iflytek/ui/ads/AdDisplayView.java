/*
 * Puts an ad into a container and ends it in exactly one way. It fails when there is neither an
 * action view nor a decodable image; otherwise a click on the content, a click on the skip text,
 * or a one-second countdown on the main looper running out ends it. Each path goes through end(),
 * whose flag lets only the first ending reach the listener and cancels any pending tick. A click
 * after completion, or completion after a click, is therefore dropped.
 */
package com.iflytek.ui.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.gg.AdData;
import com.iflytek.voiceshow.R;

/**
 * Shows an ad in a container: its image (or the given action view), a skip button and a
 * countdown that completes the ad. The listener hears exactly one ending.
 */
public class AdDisplayView implements View.OnClickListener {

    /** Ad events. Callers implement either set; each of the first four passes on to its twin. */
    public interface AdActionListener {
        /**
         * Each of these four defaults forwards to its twin, so a listener may override either name
         * of a pair and still hear the event.
         */
        default void onAdClick() {
            onAdClicked();
        }

        default void onAdSkip() {
            onAdSkipped();
        }

        default void onAdComplete() {
            onAdClosed();
        }

        default void onAdFail() {
            onAdExpired();
        }

        default void onAdClicked() {
        }

        default void onAdSkipped() {
        }

        default void onAdClosed() {
        }

        default void onAdExpired() {
        }
    }

    /** Seconds the ad stays before it completes. */
    private static final int SHOW_SECONDS = 3;

    private final Context context;
    private final AdActionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    /**
     * Worked count with SHOW_SECONDS 3: the text shows 3 at start, and the ticks at 1 s and 2 s
     * show 2 and 1 and post again. The tick at 3 s reaches 0 and completes the ad, unless a click
     * ended it first.
     */
    private int secondsLeft = SHOW_SECONDS;
    private boolean ended;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSeconds();
                handler.postDelayed(this, 1000);
            } else if (end()) {
                listener.onAdComplete();
            }
        }
    };

    public AdDisplayView(Context context, View container, AdData adData, View actionView,
            AdActionListener listener) {
        this.context = context;
        this.listener = listener;
        View content = actionView;
        if (content == null) {
            Bitmap image = adData == null || adData.getImagePath() == null ? null
                    : BitmapFactory.decodeFile(adData.getImagePath());
            // With no image, end() runs first so the ended flag is set, then the listener hears a
            // failure; no views are added and no tick is posted.
            if (image == null) {
                end();
                listener.onAdFail();
                return;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(image);
            content = imageView;
        }
        content.setOnClickListener(this);
        skipView = new TextView(context);
        skipView.setOnClickListener(this);
        showSeconds();
        // The container must be a ViewGroup; the layout params are FrameLayout ones, with the skip
        // text pinned to the top right over the full-size content.
        ViewGroup group = (ViewGroup) container;
        group.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        group.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        handler.postDelayed(tick, 1000);
    }

    private void showSeconds() {
        skipView.setText(context.getString(R.string.ad_skip, secondsLeft));
    }

    /** Stops the countdown; false if the ad had already ended. */
    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        handler.removeCallbacks(tick);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!end()) {
            return;
        }
        if (v == skipView) {
            listener.onAdSkip();
        } else {
            listener.onAdClick();
        }
    }
}
