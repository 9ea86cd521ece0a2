package com.iflytek.ui;

import com.iflytek.player.VideoPlayer;

import java.util.TimerTask;

/**
 * Runs each second on {@link PlayVideoActivity}'s timer: while the video plays, shows its position
 * on the progress bar and as "mm:ss/mm:ss", and keeps the activity's duration.
 */
class ProgressTimerTask extends TimerTask {

    private final PlayVideoActivity activity;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            VideoPlayer player = activity.videoPlayer;
            if (player == null || !player.isPlaying()) {
                return;
            }
            int position = player.getCurrentPosition();
            activity.duration = player.getDuration();
            if (activity.duration > 0) {
                activity.progressBar.setProgress(
                        (int) ((long) position * activity.progressBar.getMax() / activity.duration));
            }
            activity.timeText.setText(PlayVideoActivity.formatTime(position) + "/"
                    + PlayVideoActivity.formatTime(activity.duration));
        }
    };

    ProgressTimerTask(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(update);
    }
}
