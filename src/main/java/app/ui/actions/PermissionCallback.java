package app.ui.actions;

/**
 * requestRecordPermission calls onGranted at once when every needed permission already passes.
 */
public interface PermissionCallback {
    void onConfirm2();

    void onGranted();

    /** The explanation before the request was declined, so nothing is asked; most callbacks leave it at that. */
    default void onDenied() {
    }
}
