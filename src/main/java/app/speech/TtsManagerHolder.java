/*
 * Holds the single TtsManager instance, created once at class load.
 */
package app.speech;

public abstract class TtsManagerHolder {
    public static final TtsManager ttsManager;

    static {
        ttsManager = new TtsManager();
    }
}
