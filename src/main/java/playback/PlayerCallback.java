/*
 * Callbacks for a new media session token, a song change, a play-state change with playing and
 * loading flags, and playback stopping.
 */
package playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.lzx.starrysky.SongInfo;

public interface PlayerCallback {

    void onSessionTokenUpdated(MediaSessionCompat.Token sessionToken);

    void onSongChanged(SongInfo info, String from);

    void onPlayStateChanged(SongInfo info, String from, boolean isPlaying, boolean loadingFinished);

    void onPlaybackStopped();
}
