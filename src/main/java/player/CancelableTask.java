package player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.lzx.starrysky.SongInfo;

import cache.MediaCache;
import control.PlaybackStage;
import playback.PlayerEventListener;

/**
 * The music player's playback: plays one song at a time through a MediaPlayer, optionally
 * looping it, and reports each stage to its listener. It is running while a song plays;
 * cancel() stops the song.
 */
public class CancelableTask extends task.CancelableTask {
    public final Context context;
    public final MediaCache cache;
    public final boolean cacheEnabled;
    public PlayerEventListener stageListener;
    /** Told when a song ends on its own (not looping). */
    public Runnable onCompletion;
    private MediaPlayer mediaPlayer;

    public CancelableTask(Context context, MediaCache cache, boolean cacheEnabled) {
        super(null);
        this.context = context;
        this.cache = cache;
        this.cacheEnabled = cacheEnabled;
    }

    /** Stops whatever plays and starts the song from its URL or file path. */
    public synchronized void play(SongInfo song, boolean loop) {
        release();
        this.songInfo = song;
        String url = song.getSongUrl();
        if (url == null || url.isEmpty()) {
            report(PlaybackStage.ERROR, "empty song url");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setDataSource(url);
            mp.setLooping(loop);
            mp.setOnPreparedListener(p -> {
                if (p != mediaPlayer) return;
                p.start();
                start();
                report(PlaybackStage.PLAYING, null);
            });
            mp.setOnCompletionListener(p -> {
                if (p != mediaPlayer) return;
                finish();
                report(PlaybackStage.IDLE, null);
                if (onCompletion != null) onCompletion.run();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (p != mediaPlayer) return true;
                release();
                report(PlaybackStage.ERROR, "error " + what + "/" + extra);
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            report(PlaybackStage.ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** Stops the current song, whether playing or still preparing; nothing happens when there is none. */
    @Override
    public synchronized void cancel() {
        if (!isRunning() && mediaPlayer == null) {
            return;
        }
        super.cancel();
        release();
        report(PlaybackStage.IDLE, null);
    }

    @Override
    public synchronized long position() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public synchronized long length() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1L;
    }

    /** Pauses the song that plays, keeping its place; nothing happens when none does. */
    @Override
    public synchronized void pause() {
        if (mediaPlayer == null || !isRunning()) {
            return;
        }
        mediaPlayer.pause();
        finish();
        report(PlaybackStage.PAUSE, null);
    }

    private void release() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        finish();
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mp.release();
        }
    }

    private void report(String stage, String error) {
        PlayerEventListener listener = stageListener;
        if (listener != null) {
            listener.onPlaybackStageChange(new PlaybackStage(stage, songInfo, error));
        }
    }
}
