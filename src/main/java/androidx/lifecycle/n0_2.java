/*
 * Headless fragment that mirrors its activity's lifecycle: each callback calls super first, then
 * hands the matching Lifecycle event to SystemBarHelper.dispatchLifecycleEvent for the host
 * activity.
 */
package androidx.lifecycle;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import app.ui.SystemBarHelper;

/**
 * Invisible fragment that reports its activity's lifecycle to the activity's registry (below
 * API 29; from 29 on, m0_2 does it through the activity callbacks).
 */
public class n0_2 extends Fragment {

    private void dispatch(Lifecycle.Event event) {
        // The SDK check keeps this fragment silent from API 29, where m0_2 sends the same events;
        // the null check skips a fragment that has no activity.
        if (Build.VERSION.SDK_INT < 29 && getActivity() != null) {
            SystemBarHelper.dispatchLifecycleEvent(getActivity(), event);
        }
    }

    /**
     * ON_CREATE is sent from onActivityCreated rather than onCreate, so it follows the activity's
     * own creation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
    }
}
