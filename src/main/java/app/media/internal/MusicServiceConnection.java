/*
 * Receives the MusicService binder, prepares its player, and rebinds after the service drops. On
 * connect only a PlayerBinder is accepted: its flags are cleared, MusicBinding's cache settings
 * are copied in, a MediaCache and a CancelableTask player are built, and isBound is set last. On
 * disconnect isBound is cleared and bindMusicService is retried while connectAttempts is below 3.
 */
package app.media.internal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

import cache.MediaCache;
import playback.PlayerBinder;
import player.CancelableTask;

public final class MusicServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Any other binder type is ignored, leaving isBound false.
            if (service instanceof PlayerBinder) {
                MusicBinding.connectAttempts = 0;
                PlayerBinder binder = (PlayerBinder) service;
                MusicBinding.musicBinder = binder;
                if (binder != null) {
                    binder.startFlag = false;
                }

                if (binder != null) {
                    Application application = MusicBinding.appContext;
                    binder.configFlag = false;
                }
                if (binder != null) {
                    // 缓存设置
                    String cacheDir = MusicBinding.cacheDir;
                    long cacheSize = MusicBinding.cacheSize;
                    //设置音源缓存的大小，默认 512M
                    binder.cache = null;
                    binder.cacheDir = cacheDir;
                    binder.cacheSize = cacheSize;
                }


                if (binder != null) {
                    binder.cacheEnabled = MusicBinding.cacheEnabled;
                }

                if (binder != null) {
                    MediaCache cache = binder.cache;
                    Context context = binder.context;
                    // cache was set to null above, so a new MediaCache is created on every
                    // connection from the binder's context, directory and size.
                    if (cache == null) {
                        binder.cache = new MediaCache(context, binder.cacheDir, binder.cacheSize);
                    }

                    binder.player = new CancelableTask(context, binder.cache, binder.cacheEnabled);
                    new ArrayList();
                    new HashMap();
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }

                    if (audioManager != null) {
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }

                }

                // Reached only after setup finishes; an exception in an earlier step skips this
                // and is printed instead.
                MusicBinding.isBound = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Application application = MusicBinding.appContext;
        // Cleared before rebinding, since bindMusicService returns at once while it is true.
        MusicBinding.isBound = false;
        // 最多自动重连 3 次
        if (MusicBinding.connectAttempts < 3) {
            // Attempts go 0→1, 1→2, 2→3, then stop; a successful connection puts the count back to
            // 0.
            ++MusicBinding.connectAttempts;
            MusicBinding.bindMusicService();
        }
    }
}
