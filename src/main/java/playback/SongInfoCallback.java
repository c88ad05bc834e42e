package playback;

import com.lzx.starrysky.SongInfo;

/**
 * Told which song the player is on.
 */
public interface SongInfoCallback {
    void onSongInfo(SongInfo info);
}
