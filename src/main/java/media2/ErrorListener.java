package media2;

import android.media.MediaPlayer;

import app.ai.callback.Logger;
import app.holder.GenericBinding;

/**
 * Logs the MediaPlayer error codes.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final GenericBinding holder;

    public ErrorListener(GenericBinding holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.error("MediaPlayerUtil", "MediaPlayer error: what=" + what + ", extra=" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
