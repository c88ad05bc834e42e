package control;

import android.content.Context;

import androidx.appcompat.app.g_2;

import com.lzx.starrysky.SongInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.MultiTaskHolder;
import app.media.internal.MusicBinding;
import playback.PlayerBinder;
import playback.PlayerEventListener;
import playback.RepeatSetting;
import playback.SongInfoCallback;
import player.CancelableTask;
import settings.PlayerSettings;
import task.ImageTarget;
import worker.tasks.ItemList;

/**
 * The music player's control: the playlist (through controller), the interceptors that see each
 * song before it plays, and the playback that plays it (current()). Stages go to the listener
 * given at construction.
 */
public final class ImageCache extends cache.ImageCache {
    public final g_2 controller;
    public final MultiTaskHolder songs;
    /** Interceptors that apply to every play. */
    public final List interceptors = new ArrayList();
    /** The interceptors for the play under way. */
    public final ItemList itemList = new ItemList();
    private final PlayerEventListener stageListener;
    private CancelableTask ownPlayer;

    public ImageCache(PlayerEventListener stageListener, MultiTaskHolder songs) {
        this.stageListener = stageListener;
        this.songs = songs;
        this.controller = new g_2(0, 0, songs);
    }

    public ImageTarget current() {
        return getCurrent();
    }

    /** Plays the song with the stored repeat setting; the interceptors see it first. */
    public void play(SongInfo songInfo) {
        for (Object item : itemList.items) {
            if (item instanceof SongInfoCallback) {
                ((SongInfoCallback) item).onSongInfo(songInfo);
            }
        }
        CancelableTask player = player();
        if (player == null) {
            stageListener.onPlaybackStageChange(new PlaybackStage(PlaybackStage.ERROR, songInfo, "no player"));
            return;
        }
        RepeatSetting repeat = repeatSetting();
        player.stageListener = stageListener;
        // 200 repeats the one song; otherwise a looping list goes on with the next song.
        player.onCompletion = () -> {
            if (repeat.isLoop) {
                SongInfo next = next(player.songInfo);
                if (next != null) {
                    play(next);
                }
            }
        };
        setCurrent(player);
        player.play(songInfo, repeat.repeatMode == 200);
    }

    /** The bound service's player, or one of our own when the service is not bound. */
    private CancelableTask player() {
        PlayerBinder binder = MusicBinding.musicBinder;
        if (binder != null && binder.player != null) {
            return binder.player;
        }
        if (ownPlayer == null) {
            Context context = core.AppState.appContext != null ? core.AppState.appContext : core.AppState.context;
            if (context == null) {
                return null;
            }
            ownPlayer = new CancelableTask(context, null, false);
        }
        return ownPlayer;
    }

    /** The song after the given one in the playlist, wrapping round. */
    private SongInfo next(SongInfo song) {
        ArrayList all = songs.collectValues();
        if (all.isEmpty()) {
            return null;
        }
        int i = song == null ? -1 : all.indexOf(song);
        return (SongInfo) all.get((i + 1) % all.size());
    }

    private static RepeatSetting repeatSetting() {
        String text = PlayerSettings.repeatModeDelegate.getValue(PlayerSettings.INSTANCE, PlayerSettings.PROPERTIES[1]);
        try {
            JSONObject json = new JSONObject(text);
            return new RepeatSetting(json.optInt("repeatMode", 100), json.optBoolean("isLoop", false));
        } catch (Exception e) {
            return new RepeatSetting(100, false);
        }
    }
}
