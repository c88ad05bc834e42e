/*
 * Chooses where audio plays and records: the phone speaker or a Bluetooth headset on the
 * hands-free profile. updateRoute reads the link setting and calls routeToHeadset or
 * routeToSpeaker. Those set the AudioManager mode and the speakerphone, and keep the shared
 * TtsManager player's voiceMode flag in step. startSco and stopSco open and close the headset
 * audio link, and stopSco reapplies the route afterwards. Most steps do nothing unless
 * settings.firstLaunch is true, and the routing and SCO calls use audioManager, which must be
 * assigned before they run.
 */
package app.speech;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.ai.callback.Logger;
import views.ViewFinder;

public final class AudioSourceManager {
    public AudioManager audioManager;
    public final androidx.appcompat.app.a0_2 focusHandler = new androidx.appcompat.app.a0_2(
            6,
            this
    );
    /**
     * Last known headset state. It starts false and is returned unchanged when there is no
     * adapter, or on API 31 and above without BLUETOOTH_CONNECT.
     */
    public boolean hfpConnected;

    public AudioSourceManager() {
        AudioAttributes voiceAttr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFocusListener listener = new AudioFocusListener(0);
        AudioFocusRequest req = new AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
        ).setAudioAttributes(voiceAttr).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(listener, new Handler(Looper.getMainLooper())).build();
    }

    /**
     * Applies the route chosen by settings.retryCount: 0 follows the headset state, 2 forces the
     * headset, 1 forces the speaker, and any other value changes nothing. Example: retryCount 0
     * with a connected headset calls routeToHeadset.
     */
    public void updateRoute() {
        AppSettings s = SettingsHolder.settings;
        if (!s.firstLaunch) return;
        int link = s.retryCount;
        if (link == 0) {
            if (isHfpConnected()) routeToHeadset();
            else routeToSpeaker();
        } else if (link == 2) {
            routeToHeadset();
        } else if (link == 1) {
            routeToSpeaker();
        }
    }


    /**
     * Plays through the headset: MODE_NORMAL, speakerphone off and voiceMode false on the TTS
     * player.
     */
    public void routeToHeadset() {
        AppSettings s = SettingsHolder.settings;
        if (!s.firstLaunch) return;
        Logger.info("AudioSourceManager", "changeToHeadset");
        audioManager.setMode(AudioManager.MODE_NORMAL);

        audioManager.setSpeakerphoneOn(false);
        TtsManagerHolder.ttsManager.helper.voiceMode = false;
    }

    /**
     * Applies the same settings as routeToHeadset but without the firstLaunch check or the log, so
     * it takes effect whatever the settings say. Mode 0 is MODE_NORMAL.
     */
    public void resetRoute() {

        audioManager.setMode(0);

        audioManager.setSpeakerphoneOn(false);
        TtsManagerHolder.ttsManager.helper.voiceMode = false;
    }

    /**
     * Plays through the speaker, with speakerphone on in both cases. With a headset connected, the
     * mode becomes MODE_IN_COMMUNICATION (3) and voiceMode true. Without one, the mode is
     * MODE_NORMAL (0) and voiceMode false.
     */
    public void routeToSpeaker() {
        AppSettings s = SettingsHolder.settings;
        if (!s.firstLaunch) return;
        boolean hfpConnected = isHfpConnected();
        audioManager.setMode(hfpConnected ? 3 : 0); // HFP 已连接时进入通话模式

        audioManager.setSpeakerphoneOn(true);
        TtsManagerHolder.ttsManager.helper.voiceMode = hfpConnected;
    }

    /**
     * Forces communication mode, speakerphone and voiceMode. Unlike routeToSpeaker, it checks
     * neither firstLaunch nor the headset.
     */
    public void routeToCall() {

        audioManager.setMode(3); // 强制进入通话模式

        audioManager.setSpeakerphoneOn(true);
        TtsManagerHolder.ttsManager.helper.voiceMode = true;
    }

    /**
     * Reads whether the headset profile is connected and stores the answer in hfpConnected, so
     * later calls that cannot read it return the same value.
     */
    public boolean isHfpConnected() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter there is no fresh reading, so the cached value is returned.
        if (adapter == null) return hfpConnected;
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 12 起需要 BLUETOOTH_CONNECT 权限，无权限时沿用上次结果
        if (sdkInt <= 30 || com.bumptech.glide.e_2.c(
                ViewFinder.appContext,
                android.Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED) {
            // Only STATE_CONNECTED counts; connecting and disconnecting both read as false.
            hfpConnected = BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        }

        Logger.info("AudioSourceManager", "isHfpConnected  = " + hfpConnected);
        return hfpConnected;
    }

    /**
     * Opens the headset audio link only when firstLaunch is true and a headset is connected;
     * otherwise nothing starts.
     */
    public void startSco() {
        AppSettings s = SettingsHolder.settings;
        if (!s.firstLaunch) return;
        if (!isHfpConnected()) return;

        Logger.debug("AudioSourceManager", "startSco");
        audioManager.startBluetoothSco();
    }

    /**
     * Runs under the same two checks as startSco, turns SCO off, then reapplies the settings route
     * so output goes where updateRoute puts it.
     */
    public void stopSco() {
        AppSettings s = SettingsHolder.settings;
        if (!s.firstLaunch) return;
        if (!isHfpConnected()) return;

        Logger.debug("AudioSourceManager", "stopSco");
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        updateRoute();
    }

    // The screens name the same few steps differently; each of these is the step it names.

    /** An earphone (Bluetooth headset) is connected: isHfpConnected. */
    public boolean isEarphoneConnected() {
        return isHfpConnected();
    }

    public boolean isEarphoneOutput() {
        return isHfpConnected();
    }

    /** Output to the earphone: routeToHeadset. */
    public void useBluetooth() {
        // Like each routing alias here, this keeps the firstLaunch check of the method it calls.
        routeToHeadset();
    }

    public void routeToBluetooth() {
        routeToHeadset();
    }

    /** Output to the speaker: routeToSpeaker. */
    public void useSpeaker() {
        routeToSpeaker();
    }

    /** Back to the route chosen in settings: updateRoute. */
    public void restore() {
        updateRoute();
    }

    public void resume() {
        updateRoute();
    }

    public void prepare() {
        updateRoute();
    }

    /** Capture from the earphone's microphone: startSco. */
    public void start() {
        startSco();
    }

    public void startAudio() {
        startSco();
    }

    public void prepareRecord() {
        startSco();
    }

    /** Capture ended: stopSco. */
    public void stop() {
        stopSco();
    }

    public void stopRecording() {
        stopSco();
    }

    public void stopAudio() {
        stopSco();
    }
}
