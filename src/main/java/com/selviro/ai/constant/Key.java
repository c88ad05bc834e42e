package com.selviro.ai.constant;

/**
 * Keys of the speech services, one per assistant account type. They are settings: the app sets
 * them at start-up (setIflyRtasrKey) and an unknown type falls back to the default one.
 */
public final class Key {
    public static final int defaultIndex = 0;
    /** The system property that holds the real-time transcription key for the app's start. */
    public static final String RTASR_KEY_PROPERTY = "app.speech.rtasrKey";

    private static final java.util.Map<Integer, String> RTASR_KEYS = new java.util.HashMap<>();

    private Key() {
    }

    public static void setIflyRtasrKey(int assistantType, String key) {
        RTASR_KEYS.put(assistantType, key);
    }

    /**
     * The real-time transcription key for this assistant type, else the default type's, else "".
     */
    public static String getIflyRtasrKey(int assistantType) {
        String key = RTASR_KEYS.get(assistantType);
        if (key == null) key = RTASR_KEYS.get(defaultIndex);
        return key == null ? "" : key;
    }
}
