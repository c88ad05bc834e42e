package audio;

import android.media.AudioTrack;
import android.os.ConditionVariable;

import lorvevel.gatt.GattThread;

/**
 * An audio output whose AudioTrack is flushed and released on a background thread (GattThread
 * mode 2), so the caller does not block; releaseCondition is closed while a release runs and opens
 * when it has finished.
 */
public final class AudioSession {

    public final ConditionVariable releaseCondition = new ConditionVariable(true);

    public final void release(AudioTrack track) {
        releaseCondition.close();
        new GattThread(this, "AudioTrackReleaseThread", track, 2).start();
    }

    /** Waits up to timeoutMs for a running release; true once none is running. */
    public final boolean awaitRelease(long timeoutMs) {
        return releaseCondition.block(timeoutMs);
    }
}
