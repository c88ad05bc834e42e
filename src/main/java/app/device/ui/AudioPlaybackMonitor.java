/*
 * Reacts to changes in the system's audio playback configurations for the device settings screen.
 * On each change it looks up the current product. When there is one and isOldDevice() holds, it
 * posts an ActionTask of kind 21, carrying the AudioManager, to the owner fragment's UI handler.
 * Otherwise it does nothing.
 */
package app.device.ui;

import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import java.util.HashMap;
import java.util.List;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dispatch.ActionTask;
import model.ProductModel;

public final class AudioPlaybackMonitor extends AudioManager.AudioPlaybackCallback {

    public final AudioManager audioManager;
    public final DeviceSettingsFragment owner;
    public static final int DEFAULT_STREAM = 0;

    public AudioPlaybackMonitor(DeviceSettingsFragment fragment, AudioManager manager) {
        this.owner = fragment;
        this.audioManager = manager;
    }

    @Override
    public final void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configurations) {
        super.onPlaybackConfigChanged(configurations);

        HashMap devices = DeviceManager.devices;
        ProductModel deviceProductModel = DeviceManagerHolder.deviceManager.getCurrentProduct();

        if (null == deviceProductModel) {
            return;
        }

        if (deviceProductModel.isOldDevice()) {
            // Each configuration change posts its own task two seconds later, and none is
            // cancelled here, so a burst of changes gives a burst of delayed tasks.
            owner.uiHandler.postDelayed(new ActionTask(this, 21, audioManager), 2000);

        }
    }
}
