// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.OnlineTTS (SDK not served). The voice
// is made from the text given (SpeechCodec.synthesize: one tone per character, pitch and speed applied) and comes
// back on a worker thread in 200 ms pieces, the last with status 2. Only raw 16 kHz PCM is produced; any other
// aue/auf gives an error. stop() ends the run: no callback follows it.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.SpeechCodec;

public class OnlineTTS extends TTS {
    public static final int ERR_EMPTY_TEXT = 18601;
    public static final int ERR_FORMAT = 18602;
    private static final int PIECE = 200 * SpeechCodec.BYTES_PER_MS;

    private final String vcn;
    private TTSCallbacks callbacks;
    private String auf = "audio/L16;rate=16000";
    private String aue = "raw";
    private int pitch = 50;
    private int speed = 50;
    private int bgs;
    private volatile int run;

    public OnlineTTS(String vcn) { this.vcn = vcn; }

    public void registerCallbacks(TTSCallbacks callbacks) { this.callbacks = callbacks; }

    public void auf(String auf) { this.auf = auf; }

    public void aue(String aue) { this.aue = aue; }

    public void pitch(int pitch) { this.pitch = pitch; }

    public void speed(int speed) { this.speed = speed; }

    public void bgs(int bgs) { this.bgs = bgs; }

    public int aRun(final String text, final Object usrTag) {
        if (text == null || text.trim().isEmpty() || vcn == null) return ERR_EMPTY_TEXT;
        final TTSCallbacks cb = callbacks;
        final int my;
        synchronized (this) { my = ++run; }
        final boolean formatOk = "raw".equals(aue) && auf != null && auf.contains("rate=16000");
        final byte[] pcm = formatOk ? SpeechCodec.synthesize(text, speed, pitch) : null;
        Thread t = new Thread(() -> {
            if (cb == null || run != my) return;
            if (pcm == null) {
                cb.onError(new TTSError(ERR_FORMAT), usrTag);
                return;
            }
            for (int off = 0; off < pcm.length && run == my; off += PIECE) {
                int n = Math.min(PIECE, pcm.length - off);
                byte[] piece = new byte[n];
                System.arraycopy(pcm, off, piece, 0, n);
                if (bgs != 0) addBackground(piece);
                cb.onResult(new TTSResult(piece, off + n >= pcm.length ? 2 : 1), usrTag);
            }
        }, "tts-" + vcn);
        t.start();
        return 0;
    }

    public void stop() {
        synchronized (this) { run++; }
    }

    private static void addBackground(byte[] piece) {
        for (int i = 0; i + 1 < piece.length; i += 2) {
            short v = (short) ((piece[i] & 0xff) | (piece[i + 1] << 8));
            v = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v + (((i / 2) % 64) < 32 ? 300 : -300)));
            piece[i] = (byte) v;
            piece[i + 1] = (byte) (v >> 8);
        }
    }
}
