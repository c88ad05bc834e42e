package app.permission;

/**
 * Told whether the permissions a screen asked for were granted.
 */
public interface PermissionResultListener {
    void onPermissionResult(boolean granted);
}
