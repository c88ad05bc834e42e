package helper;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import profile.AuthDeviceViewHolder;
import requests.PermissionFragment;

/**
 * Asks the screen's permissions and reports the outcome: granted at once when they are all held,
 * otherwise through a headless PermissionFragment that requests them from the system.
 */
public final class GenericBinding {

    public final FragmentActivity activity;
    public String[] permissions = new String[0];

    public GenericBinding(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    /** Starts the request; the callback hears the outcome. */
    public void setCallback(AuthDeviceViewHolder callback) {
        boolean all = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            callback.onResult(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.resultCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions);
    }
}
