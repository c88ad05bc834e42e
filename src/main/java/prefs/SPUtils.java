package prefs;

import app.detector.TaggedTask;

/**
 * The app's stored preferences (the same store as TaggedTask's getStringPref/getIntPref).
 */
public final class SPUtils {
    public static TaggedTask getInstance() {
        return TaggedTask.getInstance();
    }
}
