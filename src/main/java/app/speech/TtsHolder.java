package app.speech;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AI screens that are alive, in creation order; each adds itself in onCreate and leaves in
 * onDestroy.
 */
public final class TtsHolder {
    public static final TtsHolder instance = new TtsHolder();
    public final List<Activity> activities = new CopyOnWriteArrayList<>();
}
