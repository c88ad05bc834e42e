package app.ai.callback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for lists of permissions and the intents that grant them.
 */
public final class PermissionArrayHelper {
    private PermissionArrayHelper() {
    }

    /** A new modifiable list holding the given permissions in order. */
    public static List<String> listOf(String[] permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    /** Whether the two names are the same permission (null only equals null). */
    public static boolean equalsPermission(String permission, String other) {
        return permission == null ? other == null : permission.equals(other);
    }

    /** Whether some activity on the device can handle the intent; a null intent is false. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
