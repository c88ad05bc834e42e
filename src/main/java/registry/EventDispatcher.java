package registry;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;

import control.PlaybackStage;
import playback.PlayerEventListener;

/**
 * Hands each playback stage to the registered player listeners on the main thread.
 */
public final class EventDispatcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Tells every listener in the map (a snapshot taken now) about the stage. */
    public void dispatch(Map listeners, PlaybackStage stage) {
        final ArrayList snapshot = new ArrayList(listeners.values());
        Runnable task = () -> {
            for (Object listener : snapshot) {
                if (listener instanceof PlayerEventListener) {
                    ((PlayerEventListener) listener).onPlaybackStageChange(stage);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
