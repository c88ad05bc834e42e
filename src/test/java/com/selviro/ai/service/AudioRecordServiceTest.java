package com.selviro.ai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The recording service: in the foreground with its notification while alive; a start records, destroying stops. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordServiceTest {

    @Test
    public void recordsInTheForegroundUntilDestroyed() {
        ServiceController<AudioRecordService> controller = Robolectric.buildService(AudioRecordService.class).create();
        AudioRecordService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("AudioRecordChannel", notification.getChannelId());
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(service.recorder.recording);
        controller.destroy();
        assertFalse(service.recorder.recording);
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
