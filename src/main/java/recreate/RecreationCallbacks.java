package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows an activity that is being recreated: token is the activity's window token (set from
 * the main thread), and the flags tell whether it started, was destroyed, or its stop is queued.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    private Activity activity;
    public Object token;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
        // The old instance is paused on its way out: its stop must be run by hand.
        if (a == activity && !destroyed && !stopQueued && token != null) {
            stopQueued = true;
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            activity = null;
            destroyed = true;
        }
    }
}
