/*
 * Receives the outcome of a permission request: granted or denied.
 */
package app.ui;

public interface PermissionCallback {
    void onPermissionDenied();
    void onPermissionGranted();
}
