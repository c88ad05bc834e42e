/*
 * Starts a recording from RecordActivity, takes the service intent that tap started, and builds
 * AudioRecordService from it by hand. On creation the service must show a foreground notification
 * on the AudioRecordChannel channel and return START_NOT_STICKY. While recording it must share the
 * screen's recorder. On destroy it must stop recording and leave the foreground.
 */
package com.selviro.ai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.selviro.ai.constant.Key;
import com.selviro.ai.ui.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.ai.model.RtasrSession;
import app.speech.SettingsHolder;

/** The recording service: the record screen's recording runs under it, in the foreground, until it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordServiceTest {

    @Test
    public void theRecordScreensRecordingRunsInTheForegroundUntilDestroyed() {
        Key.setIflyRtasrKey(Key.defaultIndex, "test-key"); // as the app's start does
        SettingsHolder.settings.useGpt = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<RecordActivity> opened = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("lang", "en")).setup();
        RecordActivity screen = opened.get();
        // 1100 ms clears the one-second window with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the control drops taps in the first second
        screen.binding.ivControl.performClick();
        // Robolectric records a started service but does not run it, so the intent the tap
        // produced is taken here and used to build the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        // Only create() runs here, so the foreground notification checked next must come from
        // onCreate.
        ServiceController<AudioRecordService> controller = Robolectric.buildService(AudioRecordService.class, started).create();
        AudioRecordService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("AudioRecordChannel", notification.getChannelId());
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1));
        // its recorder is the screen's: what it records is transcribed and kept
        assertSame(((RtasrSession) screen.viewModel.recorder).taskQueue, service.recorder);
        assertTrue(service.recorder.recording);
        controller.destroy();
        assertFalse(service.recorder.recording);
        assertTrue(shadowOf(service).isForegroundStopped());
        // The screen is closed last so it does not outlive the test.
        opened.pause().stop().destroy();
    }
}
