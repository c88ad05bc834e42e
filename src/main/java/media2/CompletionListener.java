/*
 * One MediaPlayer completion callback whose action depends on kind, with target cast to match that
 * kind.
 */
package media2;

import android.media.MediaPlayer;

import app.ai.callback.Logger;
import databinding.ActivityRecordSummaryBinding;
import app.device4.MediaPlayManager;
import app.holder.GenericBinding;
import app.ui.listener.RecordProgressListener;

import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.ai.ui.base.BaseActivity;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public CompletionListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.kind;
        Object obj = this.target;
        // 0 stops and releases the player passed in as target; 1 updates the record summary
        // screen; any other kind releases a MediaPlayManager.
        switch (i) {
            case 0:
                MediaPlayer player = (MediaPlayer) obj;
                player.stop();
                player.release();
                return;
            case 1:
                // Does nothing when the binding has no listener; otherwise it deselects the play
                // button and reports progress 100 so the UI shows playback as finished.
                RecordProgressListener recordProgressListener = (RecordProgressListener) ((GenericBinding) obj).listener;
                if (recordProgressListener != null) {
                    int defaultValue = RecordSummaryActivity.DEFAULT_VALUE;
                    BaseActivity baseActivity = recordProgressListener.activity;
                    Logger.info(baseActivity.tag, "onCompletion");
                    ((ActivityRecordSummaryBinding) baseActivity.binding).playButton.setSelected(false);
                    GenericBinding genericBinding = (GenericBinding) obj;
                    ((RecordProgressListener) genericBinding.listener).onProgressUpdate(100);
                    return;
                }
                return;
            default:
                ((MediaPlayManager) obj).release();
                return;
        }
    }
}
