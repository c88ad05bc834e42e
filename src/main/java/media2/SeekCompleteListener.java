/*
 * After a seek finishes, asks the record summary screen's playback controller to refresh progress,
 * if a listener is present.
 */
package media2;

import android.media.MediaPlayer;

import app.ai.callback.Logger;
import app.holder.GenericBinding;
import app.ui.listener.RecordProgressListener;

import com.selviro.ai.ui.RecordSummaryActivity;

/**
 * Nothing happens when the binding holds no listener.
 */
public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final GenericBinding holder;

    public SeekCompleteListener(GenericBinding holder) {
        this.holder = holder;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        RecordProgressListener recordProgressListener = (RecordProgressListener) this.holder.listener;
        if (recordProgressListener != null) {
            int i = RecordSummaryActivity.DEFAULT_VALUE;
            RecordSummaryActivity recordSummaryActivity = recordProgressListener.activity;
            Logger.info(recordSummaryActivity.tag, "onSeekComplete");
            recordSummaryActivity.playbackController.updateProgress();
        }
    }
}
