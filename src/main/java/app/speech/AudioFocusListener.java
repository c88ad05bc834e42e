/*
 * Reacts to audio focus changes according to the focusType fixed at construction. Type 1 is used
 * for the requests TtsManager makes before speaking. On a permanent or transient loss it posts a
 * null task to the shared TtsManager. Type 0, used in AudioSourceManager's constructor, and every
 * other event leave state unchanged.
 */
package app.speech;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Selects the branch in onAudioFocusChange. Values other than 0 and 1 match no case, so the
     * listener then does nothing.
     */
    public final int focusType;

    public AudioFocusListener(int focusType) {
        this.focusType = focusType;
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        switch (focusType) {
            case 0: {

                break;
            }

            case 1: {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:

                        break;

                    // Transient and permanent loss are handled alike. Gain and duck post nothing,
                    // so only a loss that does not allow ducking reaches TtsManager.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                        TtsManagerHolder.ttsManager.postTask(null);
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_LOSS: {
                        TtsManagerHolder.ttsManager.postTask(null);
                        break;
                    }

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {

                        break;
                    }
                }
                break;
            }
        }
    }
}
