/*
 * Holds the single AppSettings instance, created once at class load.
 */
package app.speech;

public abstract class SettingsHolder {
    public static final AppSettings settings;

    static {
        settings = new AppSettings();
    }
}
