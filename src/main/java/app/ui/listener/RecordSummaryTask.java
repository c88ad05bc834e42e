/*
 * Throttled click handler for the record summary screen. Action 0 switches to the summary view and
 * requests a summary when the view model has no URL yet. Any other action toggles playback of the
 * recording through the playback controller.
 */
package app.ui.listener;

import android.media.MediaPlayer;

import app.ai.callback.Logger;
import databinding.ActivityRecordSummaryBinding;
import app.holder.GenericBinding;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.ai.ui.base.BaseActivity;
import media2.ThrottledClickListener;

public final class RecordSummaryTask extends ThrottledClickListener {
    public final int action;
    public final RecordSummaryActivity activity;

    public RecordSummaryTask(RecordSummaryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick() {
        int action = this.action;
        RecordSummaryActivity activity = this.activity;
        switch (action) {
            case 0:
                RecordViewMode viewMode = RecordViewMode.SUMMARY;
                int i2 = RecordSummaryActivity.DEFAULT_VALUE;
                activity.switchViewMode(viewMode);
                // When hasUrl is already set, the view switches without a new request.
                if (!activity.viewModel.hasUrl) {
                    RecordSummaryActivity.requestSummary(activity);
                    return;
                }
                return;
            default:
                boolean isPlaying;
                GenericBinding controller = activity.playbackController;
                MediaPlayer player = (MediaPlayer) controller.player;
                // A missing player counts as not playing, so the click goes to play().
                if (player == null) {
                    isPlaying = false;
                } else {
                    isPlaying = player.isPlaying();
                }
                if (isPlaying) {
                    MediaPlayer player2 = (MediaPlayer) controller.player;
                    if (player2 != null && player2.isPlaying()) {
                        ((MediaPlayer) controller.player).pause();
                        // After the pause, the progress listener, if set, logs onPause and
                        // deselects the play icon. With no listener the pause still happens.
                        RecordProgressListener ctl = (RecordProgressListener) controller.listener;
                        if (ctl != null) {
                            int i3 = RecordSummaryActivity.DEFAULT_VALUE;
                            BaseActivity baseActivity = ctl.activity;
                            Logger.info(baseActivity.tag, "onPause");
                            ((ActivityRecordSummaryBinding) baseActivity.binding).ivPlay.setSelected(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                controller.play();
                return;
        }
    }
}
