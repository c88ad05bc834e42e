/*
 * Holds a context, a dialog host and a settings listener, and fetches the AudioManager system
 * service from that context at construction; muted starts false.
 */
package ui;

import android.content.Context;
import android.media.AudioManager;

import androidx.appcompat.app.a0_2;

import app.device.ui.DeviceSettingsListener;

public final class AudioController {
    public final Context context;
    public a0_2 dialogHost;
    public DeviceSettingsListener callback;

    public AudioManager audioManager;
    public boolean muted = false;

    public AudioController(Context context) {
        this.context = context;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
