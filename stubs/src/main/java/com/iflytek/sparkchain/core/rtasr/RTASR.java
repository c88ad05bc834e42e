// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.rtasr.RTASR (real-time
// transcription with optional translation; SDK not served). It "hears" the PCM written to it
// through SpeechCodec (printable UTF-8 chunks are spoken text, other chunks speech or silence by
// loudness). Each piece of text gives a partial result (status 1) of the sentence so far; after
// vadMdn-dependent silence (600 ms, 300 ms when vadMdn is 2) the sentence ends with status 2;
// stop() ends the sentence and the session, whose last result has status 3. When a target
// language is set and transStrategy is not 0, a sentence's result carries its translation, made
// like the ITS stand-in: the same text for the same language, else "text (src→dst)".
package com.iflytek.sparkchain.core.rtasr;

import com.iflytek.sparkchain.core.SpeechCodec;

public class RTASR {

    public static final int ERR_NO_KEY = 18401;
    public static final int ERR_RUNNING = 18402;
    public static final int ERR_NOT_STARTED = 18403;
    private static int sessions;

    private final String apiKey;
    private RTASRCallbacks callbacks;
    private String lang = "cn";
    private String targetLang;
    private String transType = "normal";
    private int vadMdn = 1;
    private int transStrategy;
    private String accent;
    private String domain;
    private String dwa;

    private boolean running;
    private boolean inSpeech;
    private long silenceMs;
    private Object usrTag;
    private String sid;
    private final StringBuilder sentence = new StringBuilder();

    public RTASR(String apiKey) {
        this.apiKey = apiKey;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void lang(String lang) {
        this.lang = lang;
    }

    public void targetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void transType(String transType) {
        this.transType = transType;
    }

    public void vadMdn(int vadMdn) {
        this.vadMdn = vadMdn;
    }

    public void transStrategy(int transStrategy) {
        this.transStrategy = transStrategy;
    }

    public void OstAccent(String accent) {
        this.accent = accent;
    }

    public void OstDomain(String domain) {
        this.domain = domain;
    }

    public void OstDwa(String dwa) {
        this.dwa = dwa;
    }

    /** Starts a session; 0, or an error code (no key, already running). */
    public synchronized int start(Object usrTag) {
        if (apiKey == null || apiKey.isEmpty()) {
            error(ERR_NO_KEY);
            return ERR_NO_KEY;
        }
        if (running) {
            return ERR_RUNNING;
        }
        this.usrTag = usrTag;
        running = true;
        inSpeech = false;
        silenceMs = 0;
        sentence.setLength(0);
        synchronized (RTASR.class) {
            sid = "rta-" + lang + "-" + (++sessions);
        }
        return 0;
    }

    /** Feeds audio; 0, or an error code when no session runs. */
    public synchronized int write(byte[] data) {
        if (!running) {
            error(ERR_NOT_STARTED);
            return ERR_NOT_STARTED;
        }
        int len = data == null ? 0 : data.length;
        String said = SpeechCodec.textOf(data, 0, len);
        boolean speech = said != null || (len > 0 && SpeechCodec.volumeDb(data, 0, len) >= SpeechCodec.SPEECH_DB);
        if (speech) {
            if (!inSpeech) {
                inSpeech = true;
                if (callbacks != null) callbacks.onBeginOfSpeech();
            }
            silenceMs = 0;
            if (said != null) {
                if (sentence.length() > 0 && Character.isLetterOrDigit(sentence.charAt(sentence.length() - 1)) && said.charAt(0) < 0x3000) {
                    sentence.append(' ');
                }
                sentence.append(said);
                deliver(1, sentence.toString(), null);
            }
        } else if (inSpeech) {
            silenceMs += len / SpeechCodec.BYTES_PER_MS;
            if (silenceMs >= (vadMdn == 2 ? 300 : 600)) {
                endSentence();
            }
        }
        return 0;
    }

    /** Ends the session: an open sentence is finished, then the end result (status 3) follows. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        if (inSpeech) {
            endSentence();
        }
        running = false;
        deliver(3, "", null);
    }

    private void endSentence() {
        inSpeech = false;
        if (callbacks != null) callbacks.onEndOfSpeech();
        String text = sentence.toString();
        sentence.setLength(0);
        if (!text.isEmpty()) {
            deliver(2, text, translate(text));
        }
    }

    private String translate(String text) {
        if (targetLang == null || targetLang.isEmpty() || transStrategy == 0) {
            return null;
        }
        String from = SpeechCodec.languageOf(text);
        return from.equals(targetLang) || lang.equals(targetLang) ? text : text + " (" + lang + "→" + targetLang + ")";
    }

    private void deliver(int status, String text, String translation) {
        TransResult trans = new TransResult(text, translation == null ? "" : translation, translation == null ? 0 : status);
        String raw = "{\"sid\":\"" + sid + "\",\"status\":" + status + ",\"lang\":\"" + lang + "\",\"accent\":\""
                + accent + "\",\"domain\":\"" + domain + "\",\"dwa\":\"" + dwa + "\",\"type\":\"" + transType
                + "\",\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        if (callbacks != null) callbacks.onResult(new RtAsrResult(sid, status, text, raw, trans), usrTag);
    }

    private void error(int code) {
        if (callbacks != null) callbacks.onError(new RtAsrError(code, sid), usrTag);
    }

    public static class TransResult {
        private final String src;
        private final String dst;
        private final int status;

        public TransResult(String src, String dst, int status) {
            this.src = src;
            this.dst = dst;
            this.status = status;
        }

        public String getSrc() { return src; }

        public String getDst() { return dst; }

        public int getStatus() { return status; }
    }

    public static class RtAsrResult {
        private final String sid;
        private final int status;
        private final String data;
        private final String rawResult;
        private final TransResult transResult;

        public RtAsrResult(String sid, int status, String data, String rawResult, TransResult transResult) {
            this.sid = sid;
            this.status = status;
            this.data = data;
            this.rawResult = rawResult;
            this.transResult = transResult;
        }

        public String getSid() { return sid; }

        public int getStatus() { return status; }

        public String getData() { return data; }

        public String getRawResult() { return rawResult; }

        public TransResult getTransResult() { return transResult; }
    }

    public static class RtAsrError {
        private final int code;
        private final String sid;

        public RtAsrError(int code, String sid) {
            this.code = code;
            this.sid = sid;
        }

        public int getCode() { return code; }

        public String getSid() { return sid; }
    }
}
