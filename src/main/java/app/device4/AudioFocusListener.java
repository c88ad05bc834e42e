/*
 * Logs every audio focus change for a MediaPlayManager. Only a permanent loss acts: it releases
 * the manager's player and focus. Transient losses, ducking and gains change nothing.
 */
package app.device4;

import android.media.AudioManager;

import app.ai.callback.Logger;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final MediaPlayManager manager;

    public AudioFocusListener(MediaPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(int state) {
        MediaPlayManager manager = this.manager;

        if (state == -3) {
            Logger.info("MediaPlayManager", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            return;
        }
        if (state == -2) {
            Logger.info("MediaPlayManager", "AUDIOFOCUS_LOSS_TRANSIENT");
            return;
        }
        // -1 is a permanent loss. release stops and frees the player and abandons the focus
        // request, so nothing plays again until start has run again.
        if (state == -1) {
            Logger.info("MediaPlayManager", "AUDIOFOCUS_LOSS");
            manager.release();
            return;
        }
        if (state == 1) {
            Logger.info("MediaPlayManager", "AUDIOFOCUS_GAIN");
        }
    }
}
