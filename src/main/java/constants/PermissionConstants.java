package constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Permissions that are not granted through the normal runtime dialog: each one is granted on its
 * own system settings screen (or, for background location and notifications, in a separate step).
 */
public final class PermissionConstants {

    private PermissionConstants() {
    }

    public static final Set<String> SPECIAL_PERMISSIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.ACCESS_NOTIFICATION_POLICY",
            "android.permission.PACKAGE_USAGE_STATS")));
}
