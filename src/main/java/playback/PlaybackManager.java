package playback;

import androidx.lifecycle.AnyThreadLiveData;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.MultiTaskHolder;
import app.media.internal.MusicBinding;
import control.ImageCache;
import control.PlaybackStage;

/**
 * The app's music player (com.bumptech.glide.d_2.Y()): the playlist (songs), the interceptors for
 * the next play, the player control (playbackControl, also read as h), the latest stage
 * (playbackState) and the listeners registered by tag, which hear every stage.
 */
public final class PlaybackManager implements PlayerEventListener {
    public final HashMap listeners = new HashMap();
    public final ArrayList interceptors = new ArrayList();
    public final MultiTaskHolder songs = new MultiTaskHolder(0);
    public final AnyThreadLiveData playbackState = new AnyThreadLiveData();
    public final ImageCache playbackControl = new ImageCache(this, songs);
    public final ImageCache h = playbackControl;

    @Override
    public void onPlaybackStageChange(PlaybackStage stage) {
        playbackState.i(stage);
        MusicBinding.dispatcher.dispatch(listeners, stage);
    }
}
