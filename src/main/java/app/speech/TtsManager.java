/*
 * Speaks text with the online TTS engine one utterance at a time and tells listeners when speech
 * starts and ends. speak and speakIfIdle submit work to a single-thread executor. playTts claims
 * audio focus, starts the player, sets playing and starts synthesis, undoing all of it if
 * synthesis fails to start. playNext takes the head of pendingQueue once playing is false. Most
 * methods synchronize on the manager, and playing is volatile so reads outside the lock see the
 * latest value.
 */
package app.speech;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.TextUtils;

import com.iflytek.sparkchain.core.tts.OnlineTTS;

import app.ai.callback.Logger;
import app.audio.LanguageUtils;
import views.ViewFinder;
import app.dispatch.ActionTask;
import media2.AudioPlayer;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TtsManager {

    /**
     * AudioSourceManager sets this player's voiceMode, and its bufferSize sizes the TTS output.
     */
    public final AudioPlayer helper = new AudioPlayer();
    /**
     * The latest request from requestAudioFocus; playTts abandons this one when synthesis fails.
     */
    public AudioFocusRequest focusRequest;
    public OnlineTTS tts;
    public AudioManager audioManager;
    /**
     * Set by playTts. While it is true, playTts, playNext and speakIfIdle start no speech. This
     * class clears it only when synthesis fails to start.
     */
    public volatile boolean playing;

    // 单线程执行器，按提交顺序执行
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TtsManager() {
    }

    /**
     * Waiting requests in arrival order; poll takes the oldest.
     */
    public final LinkedList<TtsRequest> pendingQueue = new LinkedList<>();

    public final CopyOnWriteArraySet<TtsListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Listeners for a single tag. Each gets only its own tag's events, except when the
     * "TTSManager" tag ends.
     */
    public final ConcurrentHashMap<String, TtsListener> tagListeners = new ConcurrentHashMap<>();

    public synchronized void addListener(TtsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Calls every global listener, then the one for this tag. Example: tag "TTSManager" with map
     * {"a": L} calls L with "a", and a listener stored under "TTSManager" itself is called twice.
     */
    public synchronized void notifyPlayEnd(String tag) {
        Logger.info("TTSManager", "notifyPlayEnd tag = " + tag);
        for (TtsListener listener : listeners) {
            listener.onSpeechFinished(tag);
        }

        TtsListener tagListener = tagListeners.get(tag);
        if (tagListener != null) {
            tagListener.onSpeechFinished(tag);
        }
        // 播完的是全局 TAG 时，通知所有按 tag 注册的 listener
        if ("TTSManager".equals(tag)) {
            for (Map.Entry<String, TtsListener> entry : tagListeners.entrySet()) {
                entry.getValue().onSpeechFinished(entry.getKey());
            }
        }
    }

    public synchronized void notifyPlayStart(String tag) {
        Logger.info("TTSManager", "notifyPlayStart tag = " + tag);

        for (TtsListener listener : listeners) {
            listener.onSpeechBegin(tag);
        }

        TtsListener tagListener = tagListeners.get(tag);
        if (tagListener != null) {
            tagListener.onSpeechBegin(tag);
        }
    }

    public synchronized void playTts(int speed, String tag, String tranStr, String language) {
        String languageSpokesman = LanguageUtils.getSpokesman(language);
        // A busy manager or empty text skips this request. playNext starts a queued one only if
        // playing is false, so while busy this text is neither played nor queued.
        if (playing || TextUtils.isEmpty(tranStr)) {
            Logger.warn("TTSManager", "is TTS or text is null");
            playNext();
            return;
        }
        // A language with no voice also skips to the next queued request.
        if (TextUtils.isEmpty(languageSpokesman)) {
            Logger.info("TTSManager", "languageSpokesman is null");
            playNext();
            return;
        }
        // 调用播放音频前，先申请音频输出焦点
        requestAudioFocus();
        Logger.info("TTSManager", "playTTS "
                + "tranStr = " + tranStr
                + " languageSpokesman = " + languageSpokesman);
        helper.start();
        playing = true;
        tts = new OnlineTTS(languageSpokesman);
        Logger.debug("TTSManager", "TTS = " + tts);
        int minBufferSize = helper.bufferSize;
        Logger.info("TTSManager", "AudioPlayer getMinBufferSize " + minBufferSize);

        notifyPlayStart(tag);
        OnlineTTS finalTts = tts;
        tts.registerCallbacks(new TtsCallback(this, minBufferSize, finalTts, tag));
        // Output is 16-bit linear PCM at 16 kHz, raw, with pitch 50 and background sound 0; speed
        // comes from the caller.
        tts.auf("audio/L16;rate=16000");
        tts.aue("raw");
        tts.pitch(50);
        tts.speed(speed);
        tts.bgs(0);
        Logger.info("TTSManager", "tts.arun start");
        int ret = tts.aRun(tranStr, tag);
        Logger.info("TTSManager", "tts.arun ret:" + ret);
        // A non-zero return means synthesis did not start. Everything is undone, and playing is
        // cleared before playNext so the next request can start.
        if (ret != 0) {
            finalTts.stop();
            notifyPlayEnd(tag);
            helper.stop2();
            if (audioManager != null && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
            playing = false;
            playNext();
        }
    }

    public synchronized void speak(String tag, String tranStr, String language) {
        // SpeakTask mode 0 runs on the executor thread after earlier tasks, in submit order.
        executor.execute(new SpeakTask(this, tranStr, language, tag, 0));
    }

    public synchronized void speakIfIdle(String tag, String tranStr, String language) {
        // playing is checked at submit time only, not again when the task runs.
        if (playing) {
            return;
        }
        executor.execute(new SpeakTask(this, tranStr, language, tag, 1));
    }

    public synchronized void playNext() {
        if (playing || pendingQueue.isEmpty()) {
            Logger.warn("TTSManager", "is TTS");
            return;
        }

        TtsRequest request = pendingQueue.poll();
        if (request != null) {
            String tag = request.tag;
            String tranStr = request.text;
            String language = request.language;
            int speed = request.speed;
            playTts(speed, tag, tranStr, language);
        }
    }

    /**
     * Leaves listener as the only one (none for null), so screens that go away are no longer
     * called.
     */
    public synchronized void setListener(TtsListener listener) {
        listeners.clear();
        // Per-tag listeners are dropped as well as the global ones.
        tagListeners.clear();
        addListener(listener);
    }

    /** The same as setListener. */
    public synchronized void setCallback(TtsListener listener) {
        setListener(listener);
    }

    /** Stops speaking and drops the queue on the speech thread, then runs then (may be null). */
    public void stop(ActionTask then) {
        postTask(then);
    }

    public synchronized void removeListener(TtsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Requests exclusive focus with a listener of type 1, so a later loss posts a null task here.
     * Without appContext it returns with no change. Otherwise each call builds a new request and
     * replaces focusRequest.
     */
    public void requestAudioFocus() {
        Context context = ViewFinder.appContext;
        if (context == null) return;

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(new AudioFocusListener(1))
                .build();
        int result = audioManager.requestAudioFocus(focusRequest);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info("TTSManager", "Audio focus granted");
        }
    }

    /**
     * Runs ActionTask mode 2 with callback on the executor, after any speech already submitted.
     * The method is not synchronized; the executor accepts tasks from any thread.
     */
    public void postTask(ActionTask callback) {
        Runnable delegate = new ActionTask(this, 2, callback);
        executor.execute(delegate);
    }
}
