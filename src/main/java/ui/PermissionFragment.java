/*
 * Delivers a permission result to a one-shot callback. Only request code 10086 is handled, and the
 * callback is cleared before use so it fires at most once. The request counts as granted only when
 * every result is 0 (PERMISSION_GRANTED).
 */
package ui;

import androidx.fragment.app.Fragment;

import app.ui.PermissionCallback;

/**
 * A fragment that asks for runtime permissions itself (SystemBarHelper.requestPermissionsCompat
 * stores the callback first); the answer to request 10086 goes to permissionCallback.
 */
public class PermissionFragment extends Fragment {
    public static final int REQUEST_CODE = 10086;

    public PermissionCallback permissionCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        permissionCallback = null;
        // Android gives an empty result array when the request was interrupted, and that counts as
        // a denial.
        if (grantResults.length == 0) {
            callback.onPermissionDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != 0) {
                callback.onPermissionDenied();
                return;
            }
        }
        callback.onPermissionGranted();
    }
}
