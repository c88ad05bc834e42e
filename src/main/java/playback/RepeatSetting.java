package playback;

/**
 * How playback repeats: the repeat mode and whether the list loops.
 */
public final class RepeatSetting {
    public final int repeatMode;
    public final boolean isLoop;

    public RepeatSetting(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.isLoop = isLoop;
    }
}
