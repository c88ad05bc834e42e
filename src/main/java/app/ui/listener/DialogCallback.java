package app.ui.listener;

/**
 * Outcome of the record permission request of the AI home screen: onGranted once every needed
 * permission is held (at once when nothing was missing).
 */
public interface DialogCallback {
    void onConfirm2();

    void onGranted();
}
