/*
 * Observes the record summary screen's LiveData and applies each value to the view picked by mode.
 * The value is either an item list for the adapter, text for the summary or title, or an audio
 * path that readies the activity's MediaPlayer.
 */
package app.ui.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.selviro.ai.ui.RecordSummaryActivity;

import java.io.FileInputStream;
import java.util.List;

import text.StringUtils;

/**
 * The value type depends on mode: 0 is a list of items, 1 the summary text, 2 a title, any other an audio
 * file path.
 */
public final class RecordSummaryObserver implements androidx.lifecycle.Observer<Object> {

    public final int mode;
    public final RecordSummaryActivity activity;

    public RecordSummaryObserver(RecordSummaryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        RecordSummaryActivity activity = this.activity;
        switch (mode) {
            case 0:
                List items = (List) o;
                activity.adapter.submitList(items);
                break;
            case 1:
                String name = (String) o;
                activity.binding.tvSummary.setText(name);
                break;
            case 2:
                String title = (String) o;
                activity.binding.tvTitle.setText(title);
                break;
            default:
                String str = (String) o;
                app.ai.callback.Logger.d(activity.tag, "audioFilePath: " + str);
                // A null or empty path leaves the control bar and player untouched; a non-empty
                // one shows the bar and loads the file.
                if (!StringUtils.isEmpty(str)) {
                    activity.binding.llControlBar.setVisibility(View.VISIBLE);
                    app.holder.GenericBinding util = activity.playbackController;
                    // The player is reset before a new source is set, because a MediaPlayer only
                    // accepts setDataSource in its idle state; prepareAsync then prepares without
                    // blocking this callback.
                    try {
                        // 重置MediaPlayer
                        ((MediaPlayer) util.player).reset();

                        // 设置要播放的音频文件路径
                        try (FileInputStream fis = new FileInputStream(str)) {
                            ((MediaPlayer) util.player).setDataSource(fis.getFD());
                        }

                        // 准备MediaPlayer
                        ((MediaPlayer) util.player).prepareAsync();
                    } catch (Exception e) {
                        // Any failure, such as a missing file, is only logged, and the player
                        // stays reset with no source.
                        app.ai.callback.Logger.e("MediaPlayerUtil", "Error setting data source: " + e.getMessage());
                    }
                }
        }
    }
}
