package settings;

import app.core.MultiTaskHolder;

/**
 * The white-noise player's stored settings. Each setting is a stored string reached through its
 * delegate (as the player reads and writes them); PROPERTIES names them in declaration order.
 */
public final class PlayerSettings {
    public static final PlayerSettings INSTANCE = new PlayerSettings();

    /** Setting names: 0 the playback speed, 1 the repeat mode (a JSON object {repeatMode, isLoop}). */
    public static final String[] PROPERTIES = {"player_speed", "player_repeat_mode"};

    public static final StoredString speedDelegate = new StoredString(PROPERTIES[0]);
    public static final StoredString repeatModeDelegate = new StoredString(PROPERTIES[1]);

    private PlayerSettings() {
    }

    /** A setting kept in the app's preferences under its property name. */
    public static final class StoredString {
        public final String key;

        StoredString(String key) {
            this.key = key;
        }

        public String getValue(Object owner, String property) {
            return MultiTaskHolder.getInstance().readString(property == null ? key : property, "");
        }

        public void setValue(Object owner, String property, String value) {
            MultiTaskHolder.getInstance().writeString(property == null ? key : property, value);
        }
    }
}
