// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.ASR (dictation; SDK not served).
// It "hears" the PCM written to it through SpeechCodec: printable UTF-8 chunks are spoken text, other chunks are
// speech or silence by loudness. Speech begins with onBeginOfSpeech; each piece of text adds a Transcription and
// gives a result (status 0 first, then 1); 600 ms of silence after speech, or stop(false), gives the final result
// (status 2) and ends the session. stop(true) ends it at once with no result.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.SpeechCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ASR {
    public static final int ERR_NOT_STARTED = 18101;
    public static final int ERR_RUNNING = 18102;
    private static final int END_SILENCE_MS = 600;
    private static int sessions;

    private final String domain;
    private AsrCallbacks callbacks;
    private Object usrTag;
    private boolean running;
    private boolean inSpeech;
    private long elapsedMs;
    private long speechBeginMs;
    private long silenceMs;
    private int results;
    private String sid;
    private final List<Transcription> transcriptions = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    public ASR(String language, String domain, String accent) {
        this.domain = language + "-" + domain + "-" + accent;
    }

    public void registerCallbacks(AsrCallbacks callbacks) { this.callbacks = callbacks; }

    public synchronized int start(AudioAttributes attributes, Object usrTag) {
        if (running) return ERR_RUNNING;
        this.usrTag = usrTag;
        running = true;
        inSpeech = false;
        elapsedMs = speechBeginMs = silenceMs = 0;
        results = 0;
        transcriptions.clear();
        text.setLength(0);
        synchronized (ASR.class) { sid = "asr-" + domain + "-" + (++sessions); }
        return 0;
    }

    /** Feeds audio; returns 0, or ERR_NOT_STARTED (and hears nothing) when no session runs. */
    public synchronized int write(byte[] data) {
        if (!running) {
            return ERR_NOT_STARTED;
        }
        int len = data == null ? 0 : data.length;
        long dur = len / SpeechCodec.BYTES_PER_MS;
        String said = SpeechCodec.textOf(data, 0, len);
        boolean speech = said != null || (len > 0 && SpeechCodec.volumeDb(data, 0, len) >= SpeechCodec.SPEECH_DB);
        if (speech) {
            if (!inSpeech) {
                inSpeech = true;
                speechBeginMs = elapsedMs;
                if (callbacks != null) callbacks.onBeginOfSpeech();
            }
            silenceMs = 0;
            elapsedMs += dur;
            if (said != null) {
                List<Segment> segs = new ArrayList<>();
                // The multilingual dictation names Chinese "zh" (its ASR code), not "cn".
                String lg = SpeechCodec.languageOf(said);
                segs.add(new Segment(said, lg.equals("cn") ? "zh" : lg));
                transcriptions.add(new Transcription(segs));
                if (text.length() > 0 && Character.isLetterOrDigit(text.charAt(text.length() - 1)) && said.charAt(0) < 0x3000) text.append(' ');
                text.append(said);
                deliver(results == 0 ? 0 : 1);
            }
        } else {
            elapsedMs += dur;
            if (inSpeech) {
                silenceMs += dur;
                if (silenceMs >= END_SILENCE_MS) {
                    inSpeech = false;
                    if (callbacks != null) callbacks.onEndOfSpeech();
                    running = false;
                    deliver(2);
                }
            }
        }
        return 0;
    }

    /** immediate: end without a final result; otherwise the text heard so far comes as the final result. */
    public synchronized void stop(boolean immediate) {
        if (!running) return;
        running = false;
        if (!immediate) deliver(2);
    }

    private void deliver(int status) {
        results++;
        ASRResult r = new ASRResult(sid, status, speechBeginMs, elapsedMs, text.toString(), new ArrayList<>(transcriptions));
        if (callbacks != null) callbacks.onResult(r, usrTag);
    }

    public static class ASRResult {
        private final String sid;
        private final int status;
        private final long begin;
        private final long end;
        private final String bestMatchText;
        private final List<Transcription> transcriptions;

        public ASRResult(String sid, int status, long begin, long end, String bestMatchText, List<Transcription> transcriptions) {
            this.sid = sid;
            this.status = status;
            this.begin = begin;
            this.end = end;
            this.bestMatchText = bestMatchText;
            this.transcriptions = Collections.unmodifiableList(transcriptions);
        }

        public String getSid() { return sid; }

        public int getStatus() { return status; }

        public long getBegin() { return begin; }

        public long getEnd() { return end; }

        public String getBestMatchText() { return bestMatchText; }

        public List<Transcription> getTranscriptions() { return transcriptions; }
    }

    public static class ASRError {
        private final int code;
        private final String sid;

        public ASRError(int code, String sid) {
            this.code = code;
            this.sid = sid;
        }

        public int getCode() { return code; }

        public String getSid() { return sid; }
    }
}
