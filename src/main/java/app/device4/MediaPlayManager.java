/*
 * Sets up a looping opening sound with transient audio focus and undoes it on release. start loads
 * the raw resource and builds a focus request whose changes go to an AudioFocusListener on the
 * main-looper handler, then requests focus. release restores a saved music volume, stops and frees
 * the player, and abandons focus. A permanent focus loss reaches release through the listener.
 */
package app.device4;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.selviro.sanshui.R;

import core.AppState;
import java.util.ArrayList;
import java.util.Iterator;
import media2.CompletionListener;

public final class MediaPlayManager {
    public MediaPlayer player;
    public AudioManager audioManager;
    public final ArrayList queue = new ArrayList();

    public final android.support.v4.media.session.l_2 handler = new android.support.v4.media.session.l_2(this,
            Looper.getMainLooper(), 5);
    public final AudioFocusListener focusListener = new AudioFocusListener(this);
    public AudioFocusRequest focusRequest;
    public boolean volumeAdjusted;
    /**
     * -1 means no volume is saved. release restores it to the music stream only when
     * volumeAdjusted is also true.
     */
    public int savedVolume = -1;

    public final void start() {
        Context context = AppState.appContext;
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        this.audioManager = audioManager;
        // MediaPlayer.create returns a prepared player. start itself never calls player.start, so
        // this method does not begin playback.
        this.player = MediaPlayer.create(context, R.raw.opening);
        MediaPlayer player = this.player;
        player.setLooping(true);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        // Usage 1 and content type 2 mark the sound as media music.
        attrBuilder.setUsage(1);
        attrBuilder.setContentType(2);
        AudioAttributes audioAttrs = attrBuilder.build();

        // Gain type 2 asks for transient focus. Accepting a delayed gain means focus may be
        // granted later through the listener rather than at once.
        AudioFocusRequest.Builder requestBuilder = new AudioFocusRequest.Builder(2);
        requestBuilder.setAudioAttributes(audioAttrs);
        requestBuilder.setWillPauseWhenDucked(true);
        requestBuilder.setAcceptsDelayedFocusGain(true);
        requestBuilder.setOnAudioFocusChangeListener(this.focusListener, this.handler);
        this.focusRequest = requestBuilder.build();
        audioManager.requestAudioFocus(this.focusRequest);
        player.setOnCompletionListener(new CompletionListener(2, this));
    }

    public final void release() {
        Iterator iterator;
        AudioManager audioManager;
        AudioFocusRequest focusRequest;

        try {
            if (this.player != null) {
                int volume = this.savedVolume;
                if (volume != -1 && this.volumeAdjusted) {
                    this.audioManager.setStreamVolume(3, volume, 0);
                }
                this.volumeAdjusted = false;
                boolean playing = this.player.isPlaying();
                if (playing) {
                    this.player.stop();
                }
                this.player.release();
                // Nulling the player makes a second release skip this block instead of touching a
                // freed player.
                this.player = null;
            }
            audioManager = this.audioManager;
            if (audioManager != null) {
                focusRequest = this.focusRequest;
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
            iterator = this.queue.iterator();
            while (iterator.hasNext()) {
                android.support.v4.media.c_2.w(iterator.next());
                throw null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
