/*
 * Holds kind-specific objects in untyped fields that callers cast back. Only kind 27 sets player,
 * handler and progressTask, which play, updateProgress and release use. The handler repeatedly
 * posts progressTask to report playback progress to listener. release also shuts down the executor
 * that kind 19 keeps in second.
 */
package app.holder;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.scheduler.TaskScheduler;
import app.ui.listener.PeriodicTask;
import media2.CompletionListener;
import media2.ErrorListener;
import media2.PreparedListener;
import media2.SeekCompleteListener;

/**
 * 按 kind 装不同东西的小容器：
 * 27 录音回放控制器：player 播放器、handler 主线程 Handler、progressTask 每秒回报进度的任务、listener 进度监听；
 * 19 升级任务的执行环境：first 主线程 Handler，second 后台线程池，third 定时任务表；
 * 其它 kind：first 是一个暂停标志（AtomicBoolean，初始 false）。
 */
public final class GenericBinding {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public Object player;
    public Object listener;
    public Object handler;
    public Object progressTask;

    public GenericBinding(int kind) {
        this.kind = kind;
        // Fields a kind does not set stay null, so play and updateProgress return early for any
        // kind other than 27.
        switch (kind) {
            case 27: {
                MediaPlayer mp = new MediaPlayer();
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build());
                // Every player listener is given this binding, so callbacks can reach the handler,
                // task and listener stored here.
                mp.setOnPreparedListener(new PreparedListener(this));
                mp.setOnCompletionListener(new CompletionListener(1, this));
                mp.setOnErrorListener(new ErrorListener(this));
                mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
                player = mp;
                handler = new Handler(Looper.getMainLooper());
                progressTask = new PeriodicTask(3, this);
                break;
            }
            case 19:
                first = new Handler(Looper.getMainLooper());
                // Tasks queue behind the single core thread; an unbounded LinkedBlockingQueue
                // never refuses a task, so the pool does not start the extra threads up to 4.
                second = new ThreadPoolExecutor(1, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                third = new TaskScheduler();
                break;
            default:
                first = new AtomicBoolean(false);
                break;
        }
    }

    /** 开始（或继续）播放，并开始每秒回报进度 */
    public void play() {
        MediaPlayer mp = (MediaPlayer) player;
        if (mp == null) {
            return;
        }
        mp.start();
        Handler h = (Handler) handler;
        Runnable task = (Runnable) progressTask;
        // Removing the task before posting it keeps repeated play calls from running two copies of
        // the progress loop.
        h.removeCallbacks(task);
        h.post(task);
    }

    /** 立即回报一次当前进度（例如拖动进度之后），播放中时接着每秒回报 */
    public void updateProgress() {
        MediaPlayer mp = (MediaPlayer) player;
        // A duration of zero or less is skipped, which avoids dividing by zero; at 30000 of 120000
        // ms the listener gets 25.
        if (mp == null || listener == null || mp.getDuration() <= 0) {
            return;
        }
        ((app.ui.listener.RecordProgressListener) listener).onProgressUpdate(mp.getCurrentPosition() * 100 / mp.getDuration());
        // Rescheduling happens only while playing, so after a pause one report is sent and the
        // loop stops.
        if (mp.isPlaying() && handler != null && progressTask != null) {
            ((Handler) handler).removeCallbacks((Runnable) progressTask);
            ((Handler) handler).postDelayed((Runnable) progressTask, 1000);
        }
    }

    /** 停止进度回报并释放播放器 */
    public void release() {
        // The callbacks are removed first so the task cannot run against a released player.
        if (handler != null && progressTask != null) {
            ((Handler) handler).removeCallbacks((Runnable) progressTask);
        }
        MediaPlayer mp = (MediaPlayer) player;
        if (mp != null) {
            mp.release();
            // Clearing player makes later play and updateProgress calls return early.
            player = null;
        }
        // shutdown lets tasks already queued finish but refuses new ones.
        if (second instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) second).shutdown();
        }
    }
}
