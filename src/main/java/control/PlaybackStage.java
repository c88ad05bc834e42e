package control;

import com.lzx.starrysky.SongInfo;

/**
 * One playback stage of the music player ("IDLE", "PLAYING", "PAUSE", "ERROR") with the song it
 * concerns and, for "ERROR", the reason.
 */
public final class PlaybackStage {
    public static final String IDLE = "IDLE";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String ERROR = "ERROR";

    public final String stage;
    public final SongInfo songInfo;
    public final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "PlaybackStage{" + stage + ", " + songInfo + (errorMsg != null ? ", " + errorMsg : "") + '}';
    }
}
