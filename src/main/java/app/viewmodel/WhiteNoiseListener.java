package app.viewmodel;

/**
 * Registered with the playback manager under a per-instance tag. It keeps a reference to its
 * owning view model.
 */
public final class WhiteNoiseListener {
    public final WhiteNoiseViewModel owner;

    public WhiteNoiseListener(WhiteNoiseViewModel whiteNoiseViewModel) {
        this.owner = whiteNoiseViewModel;
    }
}
