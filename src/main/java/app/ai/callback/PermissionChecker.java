package app.ai.callback;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Runtime permission checks.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** True when every permission in the list is granted; an empty list is true. */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
