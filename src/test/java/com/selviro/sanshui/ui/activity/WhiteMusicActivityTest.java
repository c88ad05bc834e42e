/*
 * Plays white noise by two routes. The first builds the screen alone and feeds the source dialog's
 * adapter a list by hand. The second starts the app, opens the W40 device panel, follows its
 * white-noise entry and lets the screen load tracks from the local backend. In both, a row of the
 * source dialog's RecyclerView is clicked after a manual measure and layout. The play button's
 * label tells whether music is running. The second route also sets the sleep timer, reading
 * AppFlags and the WorkManager queue to see the stop scheduled or applied at once.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

import java.util.List;

import app.core.MultiTaskHolder;
import app.device.Earbuds;
import backend.BackendServer;
import model.AppFlags;
import model.ProductModel;

/**
 * White noise: a track picked from the source list plays (the button shows pause), and a tap on the button stops it;
 * opened from the device panel with the server's tracks, the screen shows one, every one is listed and can be
 * picked, and a stop timer is scheduled for the chosen minutes; one of 0 minutes stops the music at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteMusicActivityTest {

    @Test
    public void pickedTrackPlaysAndTheButtonStopsIt() {
        WhiteMusicActivity screen = Robolectric.buildActivity(WhiteMusicActivity.class).setup().get();
        screen.findViewById(R.id.iv_select_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the server's list (no server runs in tests) as the source dialog would receive it
        screen.noiseSource.adapter.submitList(Collections.singletonList(rain()));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.noiseSource.getDialog().findViewById(R.id.rv_content);
        // The list is measured and laid out at 1080 by 1920 so its rows exist as child views;
        // getChildAt needs them to find a row to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row closes the source dialog, shows the track name, stores the track under
        // current_white_noise and starts it, shown by the pause label.
        assertFalse(screen.noiseSource.isAdded());
        assertEquals("Rain", ((TextView) screen.findViewById(R.id.tv_noise_name)).getText().toString());
        assertTrue(MultiTaskHolder.getInstance().readString("current_white_noise", "").contains("Rain"));
        TextView state = screen.findViewById(R.id.tv_play_pause);
        assertEquals(screen.getString(R.string.pause), state.getText().toString());
        // Tapping the button while the track plays stops it, and the label changes to
        // play_or_pause.
        screen.findViewById(R.id.iv_play_or_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.play_or_pause), state.getText().toString());
    }

    @Test
    public void fromThePanelTheServersTracksAreListedAndTheStopTimerIsSet() throws Exception {
        // WorkManager gets its setup from the androidx startup provider, which Robolectric does
        // not start by itself. It is set up here under the app's authority before the timer
        // schedules work.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.selviro.sanshui.androidx-startup");
        String base = BackendServer.local().baseUrl();
        Earbuds.startApp();
        // current_white_noise is cleared, so the name the screen shows must come from the server's
        // list rather than a stored track.
        MultiTaskHolder.getInstance().writeString("current_white_noise", "");
        HomeActivity home = Earbuds.panelOf(ProductModel.W40);
        home.deviceFragment.binding.sllWhiteNoise.performClick();
        // The intent the panel started is passed to buildActivity, so the screen gets the same
        // extras as when it is opened from the device panel.
        WhiteMusicActivity screen = Robolectric.buildActivity(WhiteMusicActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // the server's first track is shown
        TextView name = screen.findViewById(R.id.tv_noise_name);
        Earbuds.await(() -> name.getText().toString().equals("Rain"));
        screen.findViewById(R.id.iv_select_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Media info for ocean.wav under the server's base address is registered before the row is
        // clicked, so ShadowMediaPlayer can prepare that track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/sound/ocean.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecyclerView list = screen.noiseSource.getDialog().findViewById(R.id.rv_content);
        // The list fills from the server later, so the wait for three items comes before layout.
        // Three children after layout means every track is listed.
        Earbuds.await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        // Child 1 is the second of the three rows, the ocean track.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ocean waves", name.getText().toString());
        assertEquals(screen.getString(R.string.pause), ((TextView) screen.findViewById(R.id.tv_play_pause)).getText().toString());
        // a 25-minute stop timer
        screen.findViewById(R.id.iv_timing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog timer = screen.sleepTimer.getDialog();
        ((TimeWheelLayout) timer.findViewById(R.id.wheel_time)).setSelectedTime(0, 25, 0);
        timer.findViewById(R.id.tv_ok).performClick();
        // setSelectedTime(0, 25, 0) gives 25 minutes in AppFlags.sleepMinutes, and exactly one
        // enqueued work request must exist for it.
        assertEquals(25, AppFlags.sleepMinutes);
        List<WorkInfo> work = WorkManager.getInstance(screen).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get();
        assertEquals(1, work.size());
        // The pending request is cancelled so that the 0-minute case below starts with an empty
        // queue.
        WorkManager.getInstance(screen).cancelAllWork();
        // a 0-minute timer stops the music at once
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_timing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer = screen.sleepTimer.getDialog();
        ((TimeWheelLayout) timer.findViewById(R.id.wheel_time)).setSelectedTime(0, 0, 0);
        timer.findViewById(R.id.tv_ok).performClick();
        assertEquals(0, AppFlags.sleepMinutes);
        TextView state = screen.findViewById(R.id.tv_play_pause);
        // Earbuds.await polls until the label turns back to play_or_pause. After that,
        // AppFlags.startTime must be 0.
        Earbuds.await(() -> state.getText().toString().equals(screen.getString(R.string.play_or_pause)));
        assertEquals(0, AppFlags.startTime);
    }

    /** A track the player knows how to open (60 s long). */
    public static MusicData rain() {
        // The media info is registered for exactly this file path: 60000 ms long with no
        // preparation delay, so MediaPlayer can open and play the track without any real file.
        MusicData music = new MusicData();
        music.setId("rain-1");
        music.setName("Rain");
        music.setFilePath("/sdcard/rain.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getFilePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return music;
    }
}
