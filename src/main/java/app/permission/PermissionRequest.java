/*
 * Collects permission names through permission(), and on request() checks which of them are not
 * yet granted. If none is missing, or the activity is not a FragmentActivity, the listener is
 * answered at once with the missing list. Otherwise a headless AskFragment carrying the missing
 * names is added, and it asks the system once it starts. The system's answer removes the fragment
 * and reports the denied names to the listener.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions of a screen and tells the listener whether all were
 * granted. Permissions already held are answered at once; the others are asked through a hidden
 * fragment of the screen.
 */
public final class PermissionRequest {
    public interface Listener {
        void onResult(boolean allGranted, List<String> denied);
    }

    public final Activity activity;
    public final List<String> permissions = new ArrayList<>();

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(Listener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Without a FragmentActivity nothing can be asked, so a non-empty missing list reports
        // false with those names, and an empty one reports true.
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            listener.onResult(missing.isEmpty(), missing);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        AskFragment fragment = new AskFragment();
        fragment.listener = listener;
        fragment.asked = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /** Asks once it is attached and removes itself after the answer. */
    public static final class AskFragment extends Fragment {
        Listener listener;
        String[] asked;

        @Override
        public void onStart() {
            super.onStart();
            if (asked != null) {
                // asked is cleared once the answer arrives, so a later onStart does not ask again.
                requestPermissions(asked, 0x51);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) denied.add(names[i]);
            }
            asked = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                // An empty names array, as on a cancelled request, reports false even though
                // nothing was denied.
                listener.onResult(denied.isEmpty() && names.length > 0, denied);
            }
        }
    }
}
