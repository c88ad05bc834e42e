// Stand-in for StarrySky's com.lzx.starrysky.service.MusicService (music player library, not
// served): the bound service that keeps playback alive; a(id, notification) puts it in the
// foreground with the player notification.
package com.lzx.starrysky.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class MusicService extends Service {

    /** What a bound client gets: the service itself. */
    public final class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private final IBinder binder = new MusicBinder();

    /** The player: its target is the playback under way. */
    public cache.ImageCache a;
    /** The sleep timer's ticks, once a second. */
    public com.lzx.starrysky.utils.TimerTaskManager c;
    /** Time left before the sleep timer ends playback, in ms; -1: no sleep timer. */
    public long d = -1;
    /** When the sleep timer ends: pause (true) or stop (false). */
    public boolean e;
    /** Let the current song finish before the sleep timer acts. */
    public boolean f;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Shows the player notification and keeps the service in the foreground. */
    public void a(int id, Notification notification) {
        startForeground(id, notification);
    }
}
