/*
 * Checks a screen's permissions and reports a single outcome to a callback. request finds the
 * normal permissions not yet held and asks only for those, through a headless PermissionFragment.
 * Special permissions are checked but never asked for, and any missing one turns the outcome into
 * denied. execute adapts that outcome to a listener that is either a PermissionResultListener or a
 * PermissionCallback.
 */
package grant;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.ui.PermissionCallback;
import profile.AuthDeviceViewHolder;
import requests.PermissionFragment;

/**
 * A permission request of a screen: normal permissions go through the system dialog (a headless
 * PermissionFragment), special ones are only checked, as they are granted on their own settings
 * screens. The callback hears granted once every permission is held.
 */
public final class PermissionRequest {

    public final FragmentActivity activity;
    public final Fragment fragment;
    public final Set<String> normalPermissions;
    public final Set<String> specialPermissions;

    public PermissionRequest(FragmentActivity activity, Fragment fragment, Set normalPermissions, Set specialPermissions) {
        this.activity = activity;
        this.fragment = fragment;
        // The copies keep the callers' iteration order, collapse duplicates, and are not affected
        // by later changes to the passed sets.
        this.normalPermissions = new LinkedHashSet<String>(normalPermissions);
        this.specialPermissions = new LinkedHashSet<String>(specialPermissions);
    }

    /**
     * Same request for a listener of another shape: a PermissionResultListener hears granted or
     * not, a PermissionCallback granted or denied.
     */
    public void execute(final Object listener) {
        request(new PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                deliver(listener, false);
            }

            @Override
            public void onPermissionGranted() {
                deliver(listener, true);
            }
        });
    }

    private static void deliver(Object listener, boolean granted) {
        // PermissionResultListener is tested first, so a listener of both types hears only
        // onPermissionResult. A listener of neither type gets no outcome, only a log warning.
        if (listener instanceof app.permission.PermissionResultListener) {
            ((app.permission.PermissionResultListener) listener).onPermissionResult(granted);
        } else if (listener instanceof PermissionCallback) {
            if (granted) {
                ((PermissionCallback) listener).onPermissionGranted();
            } else {
                ((PermissionCallback) listener).onPermissionDenied();
            }
        } else {
            android.util.Log.w("PermissionRequest", "no permission result for " + listener);
        }
    }

    public void request(PermissionCallback callback) {
        // With no activity, the fragment must already be attached, since requireActivity throws
        // otherwise.
        FragmentActivity host = activity != null ? activity : fragment.requireActivity();
        ArrayList<String> missing = new ArrayList<>();
        boolean specialMissing = false;
        for (String permission : normalPermissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        for (String permission : specialPermissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                specialMissing = true;
            }
        }
        // Nothing needs asking, so the answer comes at once. For example, with CAMERA held and a
        // special permission missing, the callback hears denied without any dialog.
        if (missing.isEmpty()) {
            if (specialMissing) {
                callback.onPermissionDenied();
            } else {
                callback.onPermissionGranted();
            }
            return;
        }
        PermissionFragment requester = new PermissionFragment();
        // Captured before the dialog, which covers only the normal permissions. A grant there
        // still ends as denied when a special permission was missing.
        final boolean specialHeld = !specialMissing;
        requester.resultCallback = new AuthDeviceViewHolder(0, new PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                callback.onPermissionDenied();
            }

            @Override
            public void onPermissionGranted() {
                if (specialHeld) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionDenied();
                }
            }
        });
        // Committed now so the fragment is attached before its request starts on the next line.
        host.getSupportFragmentManager().beginTransaction().add(requester, PermissionFragment.TAG).commitNowAllowingStateLoss();
        // Only the missing normal permissions are asked for, in set order.
        requester.requestPermissions(missing.toArray(new String[0]));
    }
}
