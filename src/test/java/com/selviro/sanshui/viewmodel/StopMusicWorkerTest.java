package com.selviro.sanshui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;
import com.selviro.sanshui.ui.activity.WhiteMusicActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.AppFlags;

/** The white-noise sleep timer: a timer set in the dialog schedules WhiteNoiseViewModel$StopMusicWorker, which stops the music when it is due. */
@RunWith(RobolectricTestRunner.class)
public class StopMusicWorkerTest {

    @Test
    public void sleepTimerStopsTheMusicWhenDue() throws Exception {
        // the system starts the manifest's providers before any screen; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider.class, "com.selviro.sanshui.androidx-startup");
        WhiteMusicActivity screen = Robolectric.buildActivity(WhiteMusicActivity.class).setup().get();
        screen.viewModel.musicData.setValue(WhiteMusicActivityTest.rain());
        screen.viewModel.play();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = screen.findViewById(R.id.tv_play_pause);
        assertEquals(screen.getString(R.string.pause), state.getText().toString());
        screen.findViewById(R.id.iv_timing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog timer = screen.sleepTimer.getDialog();
        ((TimeWheelLayout) timer.findViewById(R.id.wheel_time)).setSelectedTime(0, 0, 0);
        timer.findViewById(R.id.tv_ok).performClick();
        assertEquals(0, AppFlags.sleepMinutes);
        assertTrue(AppFlags.startTime > 0);
        // WorkManager stores, schedules and runs the request on its own threads, timed by the wall clock (so the
        // timer here is due at once); the worker hands the stop to the main thread
        for (int i = 0; i < 250 && AppFlags.startTime != 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, AppFlags.startTime);
        assertEquals(screen.getString(R.string.play_or_pause), state.getText().toString());
    }
}
