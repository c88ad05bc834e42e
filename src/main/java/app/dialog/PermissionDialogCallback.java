package app.dialog;

/**
 * Told how the permission explanation dialog ended: granted after the prompt or not.
 */
public interface PermissionDialogCallback {
    void onPermissionResult(boolean granted);
}
