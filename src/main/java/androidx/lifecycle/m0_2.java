/*
 * Forwards each activity lifecycle callback except state saving to
 * SystemBarHelper.dispatchLifecycleEvent with the matching Lifecycle event, so that activity's
 * registry moves to the new state. The one shared instance, Companion, serves every activity,
 * since the activity arrives as a parameter. n0_2 dispatches only below API 29, the range these
 * callbacks leave to it.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ui.SystemBarHelper;

/**
 * Activity callbacks that report each activity's lifecycle to its registry (API 29 and above,
 * where SystemBarHelper.initLifecycleDispatcher registers them).
 */
public final class m0_2 implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds no state, so a single instance can be registered for the whole application.
     */
    public static final m0_2 Companion = new m0_2();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_STOP);
    }

    /** Nothing of the lifecycle state is saved with the activity. */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ON_DESTROY is the last event an activity's registry receives from here.
        SystemBarHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_DESTROY);
    }
}
