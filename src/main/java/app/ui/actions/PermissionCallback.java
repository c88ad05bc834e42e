package app.ui.actions;

/**
 * requestRecordPermission calls onGranted at once when every needed permission already passes.
 */
public interface PermissionCallback {
    void onConfirm2();

    void onGranted();
}
