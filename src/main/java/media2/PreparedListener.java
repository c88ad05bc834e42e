/*
 * When playback is prepared, shows the recording's formatted duration on the record summary
 * screen; nothing happens if the binding holds no listener.
 */
package media2;

import android.media.MediaPlayer;
import android.widget.TextView;

import app.ai.callback.Logger;
import util.AppUtils;
import databinding.ActivityRecordSummaryBinding;
import app.holder.GenericBinding;
import app.ui.listener.RecordProgressListener;

import com.selviro.ai.ui.RecordSummaryActivity;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final GenericBinding holder;

    public PreparedListener(GenericBinding holder) {
        this.holder = holder;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        RecordProgressListener recordProgressListener = (RecordProgressListener) holder.listener;
        if (recordProgressListener != null) {
            int i = RecordSummaryActivity.DEFAULT_VALUE;
            RecordSummaryActivity recordSummaryActivity = recordProgressListener.activity;
            Logger.info(recordSummaryActivity.tag, "onPrepared");
            TextView textView = recordSummaryActivity.binding.durationText;
            // Reads the duration from the activity's playback controller, not from the callback's
            // player; it shows 0 when the controller has no player.
            MediaPlayer currentPlayer = (MediaPlayer) recordSummaryActivity.playbackController.player;
            textView.setText(AppUtils.formatDuration(currentPlayer != null ? currentPlayer.getDuration() : 0));
        }
    }
}
