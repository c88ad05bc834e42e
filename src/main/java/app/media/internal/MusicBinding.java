/*
 * Holds process-wide state for binding the app to MusicService and starts the bind.
 * bindMusicService needs appContext set first and does nothing while isBound is true.
 * MusicServiceConnection fills musicBinder, sets isBound and counts reconnects in connectAttempts,
 * calling back here after a disconnect. Any exception during binding is printed and swallowed.
 */
package app.media.internal;

import android.content.Context;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import app.devicescan.MultiTaskCallback;

import com.lzx.starrysky.service.MusicService;

import java.util.ArrayList;
import java.util.WeakHashMap;

import playback.PlayerBinder;
import registry.EventDispatcher;
import servicebinding.ServiceToken;

public abstract class MusicBinding {
    /**
     * Keys are held weakly, so an entry goes once its ContextWrapper is no longer referenced
     * elsewhere.
     */
    public static final WeakHashMap boundContexts = new WeakHashMap();
    public static PlayerBinder musicBinder;
    public static volatile boolean isBound;
    public static Application appContext;
    public static final ArrayList pendingItems = new ArrayList();
    public static MultiTaskCallback cacheConfig;
    public static final String cacheDir = "";
    /**
     * 512 × 1024 × 1024 bytes, copied into the binder when the service connects.
     */
    public static final long cacheSize = 536870912L;
    public static final boolean cacheEnabled = true;
    public static final ActivityTracker lifecycleCallbacks = new ActivityTracker();
    /**
     * Reset to 0 on each connection and capped at 3 by the reconnect logic.
     */
    public static int connectAttempts = 0;
    public static final EventDispatcher dispatcher = new EventDispatcher();
    public static final MusicServiceConnection serviceConnection = new MusicServiceConnection();

    public static void bindMusicService() {
        try {
            if (!isBound) {
                Application appContextVal = appContext;
                if (appContextVal != null) {
                    ContextWrapper wrapped = new ContextWrapper(appContextVal);
                    Intent intent = new Intent(wrapped, MusicService.class);
                    MusicServiceConnection connection = serviceConnection;
                    // The connection is recorded only when bindService returns true.
                    if (wrapped.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        boundContexts.put(wrapped, connection);
                        new ServiceToken(wrapped);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
