package com.selviro.ai.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selviro.sanshui.R;

import notification.NotificationBuilder;

import media2.AudioRecorder;

/**
 * Foreground service that records audio while it is alive; destroying it is what ends recording.
 */
public class AudioRecordService extends Service {
    public AudioRecorder recorder;
    /**
     * The recorder of the record screen's session, handed over before the service is started: it
     * carries the session's audio listener, so what it records is transcribed and kept as the
     * recording's audio file. Without one the service records with its own recorder.
     */
    public static AudioRecorder sessionRecorder;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        String CHANNEL_ID = "AudioRecordChannel";
        // The channel has to exist before startForeground can post to it. Creating it again with
        // the same id leaves the existing channel in place.
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Audio Record Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);

        recorder = new AudioRecorder();

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.contentTitle = NotificationBuilder.limitLength("Recording Audio");
        builder.contentText = NotificationBuilder.limitLength("Recording in progress...");
        builder.notification.icon = R.drawable.ai_ic_record;

        Notification notification = builder.build();
        // Goes to the foreground in onCreate, so the ongoing notification is up before any start
        // command begins recording.
        startForeground(1, notification);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command calls startRecording again (a recorder already recording goes on).
        // START_NOT_STICKY means the system does not restart the service if the process is killed.
        if (sessionRecorder != null) {
            recorder = sessionRecorder;
        }
        recorder.startRecording();
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the flag is how recording stops. stopForeground(true) also removes the
        // notification.
        recorder.recording = false;
        stopForeground(true);
    }
}
