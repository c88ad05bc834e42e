/*
 * Updates the record-summary screen during playback and runs its confirm action. Progress updates
 * move the progress bar and show the current playback time. Confirming looks up the current record
 * by id with StatusTask code 26 and then closes the screen.
 */
package app.ui.listener;

import android.media.MediaPlayer;
import android.widget.TextView;

import app.action.StatusTask;
import databinding.ActivityRecordSummaryBinding;
import util.AppUtils;
import app.speech.RepositoryHolder;
import app.speech.EntityRepository;
import app.dialog.ConfirmListener;
import app.ai.callback.Logger;
import app.viewmodel2.RecordViewModel;

import com.selviro.ai.ui.RecordSummaryActivity;

public final class RecordProgressListener implements ConfirmListener {
    public final RecordSummaryActivity activity;

    public final void onProgressUpdate(int progress) {
        RecordSummaryActivity recordSummaryActivity = activity;
        Logger.debug(recordSummaryActivity.tag, "onProgressUpdate " + progress);

        recordSummaryActivity.binding.progressBar.setProgress(progress);

        TextView textView = recordSummaryActivity.binding.timeText;
        MediaPlayer mediaPlayer = (MediaPlayer) recordSummaryActivity.playbackController.player;
        // With no player object, the time text shows a position of 0.
        int currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;

        textView.setText(AppUtils.formatTime(currentPosition));
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onConfirm() {
        RecordSummaryActivity recordSummaryActivity = activity;
        RecordViewModel viewModel = recordSummaryActivity.viewModel;

        final EntityRepository speechRepository = RepositoryHolder.repository;
        // The record is looked up by the view model's lastTick, and the result is given to
        // StatusTask code 26.
        speechRepository.findRecordById(viewModel.lastTick, new StatusTask(26));

        // The screen is closed right after the lookup is issued.
        recordSummaryActivity.finish();
    }

    public RecordProgressListener(RecordSummaryActivity recordSummaryActivity) {
        this.activity = recordSummaryActivity;
    }
}
