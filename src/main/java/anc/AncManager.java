package anc;

import app.core.MultiTaskHolder;

/**
 * Stored playback preferences. Each preference is a property read through its delegate:
 * delegatedProperties names them ("ancMode", "repeatConfig") and the delegate keeps the value in
 * the app settings under that name.
 */
public final class AncManager {
    public static final AncManager INSTANCE = new AncManager();

    public static final String[] delegatedProperties = {"ancMode", "repeatConfig"};

    /** The repeat setting as JSON ({"repeatMode": int, "isLoop": boolean}); "" when never saved. */
    public static final StringPreference repeatConfigDelegate = new StringPreference();

    private AncManager() {
    }

    /** A text preference stored under the property's name. */
    public static final class StringPreference {
        public String getValue(Object owner, Object property) {
            return MultiTaskHolder.getInstance().readString(String.valueOf(property), "");
        }

    }
}
