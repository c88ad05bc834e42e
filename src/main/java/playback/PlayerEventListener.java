package playback;

import control.PlaybackStage;

/**
 * Registered with the playback manager under a tag; told each time the playback stage changes.
 */
public interface PlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
