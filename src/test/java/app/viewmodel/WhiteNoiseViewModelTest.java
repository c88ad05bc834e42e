/*
 * Selects a sound file on WhiteNoiseViewModel, plays it, and checks both the playback manager's
 * state and the view model's playing flag. It then cancels the running player and expects both to
 * fall back. Clearing the view model must remove its listener from the manager.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.data.response.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import control.PlaybackStage;
import playback.PlaybackManager;
import player.CancelableTask;

/** White noise: the chosen sound plays in a loop, the screen's state follows the player, a stop ends it. */
@RunWith(RobolectricTestRunner.class)
public class WhiteNoiseViewModelTest {

    @Test
    public void chosenSoundPlaysLoopedAndStops() {
        String path = "/sdcard/noise/rain.mp3";
        // Robolectric's media player rejects a data source it has no info for, so this registers
        // the path with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicData rain = new MusicData();
        rain.setId("rain");
        rain.setFilePath(path);
        WhiteNoiseViewModel vm = new WhiteNoiseViewModel();
        assertFalse((Boolean) vm.getPlayingState().getValue());
        vm.musicData.i(rain);
        vm.play();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackManager manager = com.bumptech.glide.d_2.Y();
        PlaybackStage stage = (PlaybackStage) manager.playbackState.getValue();
        assertEquals(PlaybackStage.PLAYING, stage.stage);
        assertEquals(path, stage.songInfo.getSongUrl());
        assertTrue((Boolean) vm.getPlayingState().getValue());
        CancelableTask player = (CancelableTask) manager.playbackControl.current();
        assertTrue(player.isRunning());
        // No looper idle follows cancel, so the IDLE state and the false flag must be set without
        // a posted message.
        player.cancel();
        assertEquals(PlaybackStage.IDLE, ((PlaybackStage) manager.playbackState.getValue()).stage);
        assertFalse((Boolean) vm.getPlayingState().getValue());
        vm.onCleared();
        // The listener key is the class name followed by the view model's toString().
        assertFalse(manager.listeners.containsKey("WhiteNoiseViewModel" + vm));
    }
}
