/*
 * Holds the single shared MediaPlayManager, created when this class is first initialized.
 */
package app.device4;

public abstract class MediaPlayHolder {
    public static final MediaPlayManager manager = new MediaPlayManager();
}
