/*
 * Holds the single AudioSourceManager, created when this class first loads.
 */
package app.speech;

public abstract class AudioSourceHolder {
    public static final AudioSourceManager instance = new AudioSourceManager();
}
