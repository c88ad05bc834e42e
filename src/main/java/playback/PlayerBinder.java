package playback;

import android.content.Context;
import android.os.Binder;

import cache.MediaCache;
import player.CancelableTask;

/**
 * What the music service hands to a bound client: its context, the audio cache settings and the
 * player made once the connection is set up.
 */
public class PlayerBinder extends Binder {
    public final Context context;
    public boolean startFlag;
    public boolean configFlag;
    public MediaCache cache;
    public String cacheDir = "";
    public long cacheSize;
    public boolean cacheEnabled;
    public CancelableTask player;

    public PlayerBinder(Context context) {
        this.context = context;
    }
}
