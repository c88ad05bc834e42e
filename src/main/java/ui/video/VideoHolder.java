/*
 * Binds a MediaPlayer to a time label and a seek bar, with a main-looper handler for posting
 * refreshes. The bar's max is set to the player's duration, so the bar's progress is counted in
 * the player's milliseconds.
 */
package ui.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 描述: 视频播放条：mediaPlayer 播放时，每到整秒刷新 timeText 和 progressBar（由 handler 投递）
 */
public final class VideoHolder {
    public final MediaPlayer mediaPlayer;
    public final TextView timeText;
    public final SeekBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VideoHolder(MediaPlayer mediaPlayer, TextView timeText, SeekBar progressBar) {
        this.mediaPlayer = mediaPlayer;
        this.timeText = timeText;
        this.progressBar = progressBar;
        progressBar.setMax(mediaPlayer.getDuration());
    }
}
