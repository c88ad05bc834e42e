package app.viewmodel;

/**
 * Registered with the playback manager under a per-instance tag. It keeps a reference to its
 * owning view model.
 */
public final class WhiteNoiseListener implements playback.PlayerEventListener {
    public final WhiteNoiseViewModel owner;

    public WhiteNoiseListener(WhiteNoiseViewModel whiteNoiseViewModel) {
        this.owner = whiteNoiseViewModel;
    }

    /** The view model's playing state follows the player: true while a song plays. */
    @Override
    public void onPlaybackStageChange(control.PlaybackStage stage) {
        if (owner.playingState != null) {
            owner.playingState.i("PLAYING".equals(stage.stage));
        }
    }
}
