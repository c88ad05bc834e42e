// Stand-in helper for the iFlytek SparkChain speech stand-ins (com.iflytek.sparkchain.core.*), not an SDK class:
// the SDK's engines are not served, so the stand-ins "hear" audio with this code. 16 kHz, 16-bit mono PCM in.
// A chunk whose bytes are printable UTF-8 text is taken as spoken text (so a run can feed words as audio);
// any other chunk is PCM whose loudness decides speech or silence.
package com.iflytek.sparkchain.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class SpeechCodec {
    public static final int BYTES_PER_MS = 32;
    public static final double SPEECH_DB = 45.0;

    private SpeechCodec() {}

    /** The text carried by the chunk, or null when it is not printable UTF-8 text. */
    public static String textOf(byte[] data, int off, int len) {
        if (data == null || len <= 0) return null;
        try {
            CharBuffer cb = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, off, len));
            String s = cb.toString();
            boolean any = false;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t') return null;
                if (!Character.isWhitespace(c)) any = true;
            }
            return any ? s.trim() : null;
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /** Loudness of 16-bit little-endian PCM in dB (0 for silence, about 90 for full scale). */
    public static double volumeDb(byte[] data, int off, int len) {
        long sum = 0;
        int n = 0;
        for (int i = off; i + 1 < off + len; i += 2, n++) {
            int s = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) s * s;
        }
        if (n == 0 || sum == 0) return 0;
        return 10 * Math.log10((double) sum / n);
    }

    /**
     * Language code of the text by its script: cn, ja, ko, ru, ar, th; Latin text is es, de or fr by
     * its marked letters, otherwise en.
     */
    public static String languageOf(String text) {
        if (text == null) return "en";
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript sc = Character.UnicodeScript.of(text.charAt(i));
            switch (sc) {
                case HIRAGANA: case KATAKANA: return "ja";
                case HANGUL: return "ko";
                case CYRILLIC: return "ru";
                case ARABIC: return "ar";
                case THAI: return "th";
                default: break;
            }
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) return "cn";
        }
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        if (lower.matches("(?s).*[ñ¿¡].*")) return "es";
        if (lower.matches("(?s).*[ßäöü].*")) return "de";
        if (lower.matches("(?s).*[éèêàçùœ].*")) return "fr";
        return "en";
    }

    /** Text to 16 kHz 16-bit PCM: one tone per character, its pitch from the character, its length from speed. */
    public static byte[] synthesize(String text, int speed, int pitch) {
        int msPerChar = 200 - Math.max(0, Math.min(100, speed));
        int samplesPerChar = 16 * msPerChar;
        byte[] out = new byte[text.length() * samplesPerChar * 2];
        int p = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            double freq = Character.isWhitespace(c) ? 0 : 200 + (c % 40) * 10 + (pitch - 50) * 4;
            for (int k = 0; k < samplesPerChar; k++) {
                double env = Math.min(1.0, Math.min(k, samplesPerChar - k) / 160.0);
                short v = (short) (freq == 0 ? 0 : 8000 * env * Math.sin(2 * Math.PI * freq * k / 16000.0));
                out[p++] = (byte) v;
                out[p++] = (byte) (v >> 8);
            }
        }
        return out;
    }
}
